// Stand-in for the backend's protocol library: the answer when the pinged server could be reached.
package gg.brivodor.connectionmanager.common.packet.pingproxy;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerPingProxyResponsePacket(long latency) implements Packet {
}
