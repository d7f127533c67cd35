// Stand-in for the backend's protocol library: a channel the user is in, new or changed, with the user's mute setting.
package gg.brivodor.connectionmanager.common.packet.chat;

import com.sparkuniverse.toolbox.chat.model.Channel;
import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerChatChannelAddPacket(Channel channel, boolean muted) implements Packet {
}
