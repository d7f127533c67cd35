// Stand-in for the protocol library: the cosmetics catalogue as JSON.
package gg.brivodor.connectionmanager.common.packet.cosmetic;

import com.google.gson.JsonArray;
import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerCosmeticsPopulatePacket(JsonArray types, JsonArray cosmetics) implements Packet {
}
