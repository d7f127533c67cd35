// Stand-in for the backend protocol library: a relationship between two users, made by the sender.
package gg.brivodor.connectionmanager.common.model.relationships;

import gg.brivodor.connectionmanager.common.enums.RelationshipType;
import java.util.UUID;

public record Relationship(UUID senderUUID, UUID targetUUID, RelationshipType type) {
}
