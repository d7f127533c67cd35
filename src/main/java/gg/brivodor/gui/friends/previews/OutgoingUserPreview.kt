package gg.brivodor.gui.friends.previews

import gg.brivodor.gui.friends.FriendsGui
import java.util.UUID

/** A row for a friend request this player sent; it stays until the request is answered. */
class OutgoingUserPreview(@Suppress("UNUSED_PARAMETER") gui: FriendsGui, user: UUID) : BasicUserPreview(user)
