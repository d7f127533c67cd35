// Stand-in for the protocol library: the user's owned and equipped cosmetics.
package gg.brivodor.connectionmanager.common.packet.cosmetic;

import gg.brivodor.connectionmanager.common.packet.Packet;

import java.util.Map;
import java.util.Set;

public record ServerCosmeticsUserPacket(Set<String> owned, Map<String, String> equipped) implements Packet {
}
