package gg.brivodor.gui.friends.tabs

import com.sparkuniverse.toolbox.chat.enums.ChannelType
import com.sparkuniverse.toolbox.chat.model.Channel
import gg.brivodor.Essential
import gg.brivodor.elementa.dsl.*
import gg.brivodor.gui.friends.FriendsGui
import gg.brivodor.gui.friends.Tabs
import gg.brivodor.gui.friends.channelMessages
import gg.brivodor.gui.friends.previews.ChatBasedPreview
import gg.brivodor.util.isAnnouncement
import gg.brivodor.util.otherUser
import java.util.UUID

/** Home: a row per chat (friends' direct messages, groups, announcements), latest message first. */
open class AllTab(gui: FriendsGui, tab: Tabs.Tab = Tabs.Tab.ALL, emptyText: String = "No chats found") : TabComponent(tab, gui) {
    protected val connectionManager get() = Essential.getInstance().connectionManager

    val scrollList = fullScrollList(emptyText)

    override val userLists = listOf(scrollList)

    /** Whether this list has a row for [channel]: a direct message only with a friend; groups and announcements always. */
    protected open fun shows(channel: Channel): Boolean =
        channel.type != ChannelType.DIRECT_MESSAGE || connectionManager.relationshipManager.friends.containsKey(channel.otherUser)

    override fun populate() {
        connectionManager.chatManager.getChannels().values.forEach { add(it) }
    }

    private fun previews() = scrollList.allChildren.map { it as ChatBasedPreview }

    /** Adds a row for [channel] unless it has one or doesn't belong here; all announcement channels share one row. */
    fun add(channel: Channel) {
        if (get(channel.id) != null || !shows(channel)) return
        ChatBasedPreview(gui, channel) childOf scrollList
        sort()
    }

    /** Adds the row of the direct message with [user], if that channel is known. */
    fun add(user: UUID) {
        connectionManager.chatManager.getChannels().values
            .find { it.type == ChannelType.DIRECT_MESSAGE && it.otherUser == user }
            ?.let { add(it) }
    }

    fun remove(user: UUID) {
        previews().filter { it.otherUser == user }.forEach { remove(it) }
    }

    fun remove(preview: ChatBasedPreview) {
        scrollList.removeChild(preview)
    }

    /** The row of the channel, or the announcements row for any announcement channel. */
    fun get(channelId: Long): ChatBasedPreview? = previews().find { it.channel.id == channelId }
        ?: if (channelId in connectionManager.chatManager.getAnnouncementChannelIds()) previews().find { it.channel.isAnnouncement() } else null

    /** Orders the rows by their latest message, newest first; rows without messages go last. */
    fun sort() {
        scrollList.sortChildren { preview -> -(channelMessages((preview as ChatBasedPreview).channel).maxOfOrNull { it.id } ?: 0L) }
    }

    fun numItems() = scrollList.allChildren.size
}
