// Stand-in for the backend's protocol library: the ids of the cosmetics the user owns.
package gg.brivodor.connectionmanager.common.packet.cosmetic;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.Set;

public record ServerCosmeticsUserOwnedPacket(Set<String> owned) implements Packet {
}
