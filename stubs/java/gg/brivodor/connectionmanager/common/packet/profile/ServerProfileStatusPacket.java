// Stand-in for the protocol library: a user's online status.
package gg.brivodor.connectionmanager.common.packet.profile;

import gg.brivodor.connectionmanager.common.enums.ProfileStatus;
import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ServerProfileStatusPacket(UUID uuid, ProfileStatus status) implements Packet {
}
