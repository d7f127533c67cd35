// Stand-in for the protocol library: a channel of the user, new or changed.
package gg.brivodor.connectionmanager.common.packet.chat;

import com.sparkuniverse.toolbox.chat.model.Channel;
import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerChatChannelAddPacket(Channel channel, boolean muted) implements Packet {
}
