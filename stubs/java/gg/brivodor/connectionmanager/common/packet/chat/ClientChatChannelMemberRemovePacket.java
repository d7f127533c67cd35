// Stand-in for the protocol library: removes a member from a group.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ClientChatChannelMemberRemovePacket(long channelId, UUID member) implements Packet {
}
