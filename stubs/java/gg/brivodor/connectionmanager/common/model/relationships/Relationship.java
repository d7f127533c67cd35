// Stand-in for the backend's protocol library: a relationship between two users; the sender made it.
package gg.brivodor.connectionmanager.common.model.relationships;

import gg.brivodor.connectionmanager.common.enums.RelationshipType;
import java.util.UUID;

public record Relationship(UUID senderUUID, UUID targetUUID, RelationshipType type) {
}
