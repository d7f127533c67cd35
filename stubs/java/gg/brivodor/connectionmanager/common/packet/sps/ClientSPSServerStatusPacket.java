// Stand-in for the protocol library: the hosted world's status JSON.
package gg.brivodor.connectionmanager.common.packet.sps;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientSPSServerStatusPacket(String statusJson) implements Packet {
}
