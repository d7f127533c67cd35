// Stand-in for the protocol library: uploads a skin (base64 PNG), authorised by the session's access token.
package gg.brivodor.connectionmanager.common.packet.profile;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ClientSkinUploadPacket(String token, String model, String texture, boolean applyToAll) implements Packet {
}
