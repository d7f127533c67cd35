package gg.brivodor.upnp

/** Who may join a hosted world: the player's friends, or only the invited users. */
enum class UPnPPrivacy {
    FRIENDS,
    INVITE_ONLY
}
