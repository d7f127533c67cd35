// Stand-in for the backend's protocol library: closes the user's hosted world session.
package gg.brivodor.connectionmanager.common.packet.sps;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientSPSSessionClosePacket() implements Packet {
}
