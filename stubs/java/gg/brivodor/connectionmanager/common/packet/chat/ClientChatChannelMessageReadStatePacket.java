// Stand-in for the protocol library: marks a message read or unread.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientChatChannelMessageReadStatePacket(long channelId, long messageId, boolean read) implements Packet {
}
