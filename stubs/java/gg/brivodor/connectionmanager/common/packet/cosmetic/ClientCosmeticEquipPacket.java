// Stand-in for the backend's protocol library: equips a cosmetic in a slot (null id: empties the slot).
package gg.brivodor.connectionmanager.common.packet.cosmetic;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientCosmeticEquipPacket(String slot, String cosmeticId) implements Packet {
}
