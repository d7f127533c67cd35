// Stand-in for the backend's protocol library: the kind of a relationship (PENDING is a friend request).
package gg.brivodor.connectionmanager.common.enums;

public enum RelationshipType {
    FRIENDS, PENDING, BLOCKED, NEUTRAL
}
