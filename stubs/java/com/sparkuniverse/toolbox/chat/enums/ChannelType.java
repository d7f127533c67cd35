// Stand-in for the chat model library: the kind of a chat channel.
package com.sparkuniverse.toolbox.chat.enums;

public enum ChannelType {
    DIRECT_MESSAGE, GROUP_DIRECT_MESSAGE, ANNOUNCEMENT
}
