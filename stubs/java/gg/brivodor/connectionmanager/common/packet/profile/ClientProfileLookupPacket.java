// Stand-in for the protocol library: asks for a profile by UUID or name.
package gg.brivodor.connectionmanager.common.packet.profile;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ClientProfileLookupPacket(UUID uuid, String name) implements Packet {
}
