// Stand-in for the protocol library: mutes or unmutes a channel.
package gg.brivodor.connectionmanager.common.packet.chat;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientChatChannelMutePacket(long channelId, boolean muted) implements Packet {
}
