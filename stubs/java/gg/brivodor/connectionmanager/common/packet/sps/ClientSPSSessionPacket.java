// Stand-in for the protocol library: opens or updates the hosted world's session.
package gg.brivodor.connectionmanager.common.packet.sps;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.Set;
import java.util.UUID;

public record ClientSPSSessionPacket(String ip, int port, String gameType, String difficulty, boolean cheats, String privacy, Set<UUID> invited) implements Packet {
}
