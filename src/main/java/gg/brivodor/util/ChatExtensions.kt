/*
 * Small helpers on Relationship, Message and Channel that compare types and the client's UUID; the
 * message helpers go through the global ChatManager.
 */
package gg.brivodor.util

import com.sparkuniverse.toolbox.chat.enums.ChannelType
import com.sparkuniverse.toolbox.chat.model.Channel
import com.sparkuniverse.toolbox.chat.model.Message
import gg.brivodor.Essential
import gg.brivodor.connectionmanager.common.enums.RelationshipType
import gg.brivodor.connectionmanager.common.model.relationships.Relationship
import java.util.UUID

fun Relationship.isFriends() = type() == RelationshipType.FRIENDS

fun Relationship.isBlocked() = type() == RelationshipType.BLOCKED

fun Relationship.isFriendsRequest() = type() == RelationshipType.PENDING

/**
 * Compares the sender with the client's UUID from UUIDUtil.
 */
val Relationship.areWeSender: Boolean
    get() = senderUUID() == UUIDUtil.getClientUUID()

// every announcement shows under the first announcement channel
val Message.displayChannelId: Long
    get() {
        val announcements = Essential.getInstance().connectionManager.chatManager.getAnnouncementChannelIds()
        // With announcement ids [3, 7], a message in 7 shows under 3, and a message in channel 5
        // stays under 5.
        return if (channelId in announcements) announcements.first() else channelId
    }

fun Message.updateReadState(read: Boolean) {
    // Sends only on a change; isRead itself flips after the server reports success.
    if (isRead != read) Essential.getInstance().connectionManager.chatManager.updateReadState(this, read)
}

/**
 * Null for non-direct channels, or when no member other than the client is listed.
 */
val Channel.otherUser: UUID?
    get() = if (type == ChannelType.DIRECT_MESSAGE) members.firstOrNull { it != UUIDUtil.getClientUUID() } else null

fun Channel.isAnnouncement() = type == ChannelType.ANNOUNCEMENT
