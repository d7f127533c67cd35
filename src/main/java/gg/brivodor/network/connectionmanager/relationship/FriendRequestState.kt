package gg.brivodor.network.connectionmanager.relationship

/** How the backend took a friend request or an accept: taken, refused for a reason it gave, or no answer. */
enum class FriendRequestState {
    SENT,
    ERROR_HANDLED,
    ERROR_UNHANDLED
}
