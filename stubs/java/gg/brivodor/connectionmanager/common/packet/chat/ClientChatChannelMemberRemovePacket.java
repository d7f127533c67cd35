// Stand-in for the backend's protocol library: removes a member from a group channel (oneself: leaves it).
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ClientChatChannelMemberRemovePacket(long channelId, UUID member) implements Packet {
}
