// Stand-in for the protocol library: equips a cosmetic in a slot (null id: empties it).
package gg.brivodor.connectionmanager.common.packet.cosmetic;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientCosmeticEquipPacket(String slot, String cosmeticId) implements Packet {
}
