// Stand-in for the backend's protocol library: the hosted world's server status JSON.
package gg.brivodor.connectionmanager.common.packet.sps;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientSPSServerStatusPacket(String statusJson) implements Packet {
}
