// Stand-in for the protocol library: the pinged server was reached.
package gg.brivodor.connectionmanager.common.packet.pingproxy;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerPingProxyResponsePacket(long latency) implements Packet {
}
