// Stand-in for the backend's protocol library: the cosmetics catalogue: types and cosmetics as JSON.
package gg.brivodor.connectionmanager.common.packet.cosmetic;

import com.google.gson.JsonArray;
import gg.brivodor.connectionmanager.common.packet.Packet;

public record ServerCosmeticsPopulatePacket(JsonArray types, JsonArray cosmetics) implements Packet {
}
