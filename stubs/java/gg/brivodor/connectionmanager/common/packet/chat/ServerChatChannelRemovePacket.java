// Stand-in for the backend's protocol library: a channel the user is no longer in.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerChatChannelRemovePacket(long channelId) implements Packet {
}
