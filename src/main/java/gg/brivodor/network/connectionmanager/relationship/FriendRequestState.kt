/*
 * Outcome of a friend request reply, as RelationshipManager classifies it.
 */
package gg.brivodor.network.connectionmanager.relationship

enum class FriendRequestState {
    SENT,
    ERROR_HANDLED,
    ERROR_UNHANDLED
}
