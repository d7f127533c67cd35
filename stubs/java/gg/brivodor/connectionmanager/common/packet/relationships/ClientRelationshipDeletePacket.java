// Stand-in for the protocol library: ends a relationship.
package gg.brivodor.connectionmanager.common.packet.relationships;

import gg.brivodor.connectionmanager.common.enums.RelationshipType;
import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.UUID;

public record ClientRelationshipDeletePacket(UUID targetUUID, RelationshipType type) implements Packet {
}
