// Stand-in for the protocol library: a deleted message.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerChatChannelMessageDeletePacket(long channelId, long messageId) implements Packet {
}
