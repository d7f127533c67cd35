// Stand-in for the protocol library: sends a chat message.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientChatChannelMessageCreatePacket(long channelId, String contents) implements Packet {
}
