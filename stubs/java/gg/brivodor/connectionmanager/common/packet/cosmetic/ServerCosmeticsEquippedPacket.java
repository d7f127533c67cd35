// Stand-in for the backend's protocol library: the user's equipped cosmetics, cosmetic id per slot.
package gg.brivodor.connectionmanager.common.packet.cosmetic;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.Map;

public record ServerCosmeticsEquippedPacket(Map<String, String> equipped) implements Packet {
}
