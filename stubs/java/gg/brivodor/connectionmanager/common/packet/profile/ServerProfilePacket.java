// Stand-in for the backend's protocol library: a profile: name, UUID and skin (model variant and base64 PNG, null when none).
package gg.brivodor.connectionmanager.common.packet.profile;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ServerProfilePacket(UUID uuid, String name, String skinModel, String skinTexture) implements Packet {
}
