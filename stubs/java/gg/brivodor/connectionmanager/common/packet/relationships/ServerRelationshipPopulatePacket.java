// Stand-in for the protocol library: relationships as they now stand.
package gg.brivodor.connectionmanager.common.packet.relationships;

import gg.brivodor.connectionmanager.common.model.relationships.Relationship;
import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.List;

public record ServerRelationshipPopulatePacket(List<Relationship> relationships) implements Packet {
}
