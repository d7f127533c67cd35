// Stand-in for the protocol library: uploads a skin (base64 PNG).
package gg.brivodor.connectionmanager.common.packet.profile;

import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ClientSkinUploadPacket(UUID profile, String model, String texture, boolean applyToAll) implements Packet {
}
