// Stand-in for the protocol library: asks for a channel's recent messages.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientChatChannelMessagesRetrievePacket(long channelId) implements Packet {
}
