// Stand-in for the protocol library: a relationship's kind (PENDING: a friend request).
package gg.brivodor.connectionmanager.common.enums;

public enum RelationshipType {
    FRIENDS, PENDING, BLOCKED, NEUTRAL
}
