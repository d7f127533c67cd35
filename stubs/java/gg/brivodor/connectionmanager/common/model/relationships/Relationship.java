// Stand-in for the protocol library: a relationship between two users.
package gg.brivodor.connectionmanager.common.model.relationships;

import gg.brivodor.connectionmanager.common.enums.RelationshipType;
import java.util.UUID;

public record Relationship(UUID senderUUID, UUID targetUUID, RelationshipType type) {
}
