// Stand-in for the backend's protocol library: asks the profile service for a profile by UUID or by name.
package gg.brivodor.connectionmanager.common.packet.profile;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ClientProfileLookupPacket(UUID uuid, String name) implements Packet {
}
