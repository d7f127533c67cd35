// Stand-in for the backend's protocol library: a message that was deleted.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerChatChannelMessageDeletePacket(long channelId, long messageId) implements Packet {
}
