// Stand-in for the protocol library: a channel the user left.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerChatChannelRemovePacket(long channelId) implements Packet {
}
