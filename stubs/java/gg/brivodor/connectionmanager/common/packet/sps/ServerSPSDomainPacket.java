// Stand-in for the backend's protocol library: the domain under which hosted worlds have their addresses.
package gg.brivodor.connectionmanager.common.packet.sps;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerSPSDomainPacket(String domain) implements Packet {
}
