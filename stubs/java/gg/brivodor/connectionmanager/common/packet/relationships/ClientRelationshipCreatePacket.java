// Stand-in for the protocol library: asks for a relationship (PENDING: a friend request).
package gg.brivodor.connectionmanager.common.packet.relationships;

import gg.brivodor.connectionmanager.common.enums.RelationshipType;
import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ClientRelationshipCreatePacket(UUID targetUUID, RelationshipType type) implements Packet {
}
