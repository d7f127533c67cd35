// Stand-in for the protocol library: closes the hosted world's session.
package gg.brivodor.connectionmanager.common.packet.sps;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientSPSSessionClosePacket() implements Packet {
}
