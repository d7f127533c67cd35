// Stand-in for the protocol library: the domain of hosted worlds' addresses.
package gg.brivodor.connectionmanager.common.packet.sps;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerSPSDomainPacket(String domain) implements Packet {
}
