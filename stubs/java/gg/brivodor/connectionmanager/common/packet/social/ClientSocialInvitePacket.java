// Stand-in for the protocol library: the users invited to a server.
package gg.brivodor.connectionmanager.common.packet.social;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.Set;
import java.util.UUID;

public record ClientSocialInvitePacket(String address, Set<UUID> invites) implements Packet {
}
