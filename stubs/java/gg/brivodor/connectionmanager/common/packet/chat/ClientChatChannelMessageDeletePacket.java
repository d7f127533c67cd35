// Stand-in for the protocol library: deletes one's own message.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientChatChannelMessageDeletePacket(long channelId, long messageId) implements Packet {
}
