// Stand-in for the backend's protocol library: sends a message to a channel.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientChatChannelMessageCreatePacket(long channelId, String contents) implements Packet {
}
