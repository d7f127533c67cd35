// Stand-in for the protocol library: asks the backend to ping a server.
package gg.brivodor.connectionmanager.common.packet.pingproxy;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientPingProxyPacket(String hostname, int port, int protocolVersion) implements Packet {
}
