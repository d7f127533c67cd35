// Stand-in for the protocol library: creates a chat channel.
package gg.brivodor.connectionmanager.common.packet.chat;

import com.sparkuniverse.toolbox.chat.enums.ChannelType;
import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.Set;
import java.util.UUID;

public record ClientChatChannelCreatePacket(ChannelType type, String name, Set<UUID> members) implements Packet {
}
