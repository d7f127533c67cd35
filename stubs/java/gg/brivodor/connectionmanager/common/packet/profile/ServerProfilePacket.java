// Stand-in for the protocol library: a profile with its skin (base64 PNG or null).
package gg.brivodor.connectionmanager.common.packet.profile;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ServerProfilePacket(UUID uuid, String name, String skinModel, String skinTexture) implements Packet {
}
