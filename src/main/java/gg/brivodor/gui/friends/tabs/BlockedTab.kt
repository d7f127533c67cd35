/*
 * Lists the users this player has blocked, one plain row each. The list is filled from the
 * relationship manager's blocked map and kept in step by add and remove calls keyed by UUID.
 */
package gg.brivodor.gui.friends.tabs

import gg.brivodor.Essential
import gg.brivodor.elementa.dsl.*
import gg.brivodor.gui.friends.FriendsGui
import gg.brivodor.gui.friends.Tabs
import gg.brivodor.gui.friends.previews.BasicUserPreview
import java.util.UUID

/** Blocked: a row per user this player blocked. */
class BlockedTab(gui: FriendsGui) : TabComponent(Tabs.Tab.BLOCKED, gui) {
    val scrollList = fullScrollList("No blocked users")

    override val userLists = listOf(scrollList)

    override fun populate() {
        Essential.getInstance().connectionManager.relationshipManager.blockedByMe.keys.forEach { add(it) }
    }

    fun add(user: UUID) {
        // Duplicate adds are ignored, so populate can run again without doubling rows.
        if (scrollList.allChildren.none { (it as BasicUserPreview).user == user }) {
            BasicUserPreview(user) childOf scrollList
        }
    }

    fun remove(user: UUID) {
        scrollList.allChildren.find { (it as BasicUserPreview).user == user }?.let { scrollList.removeChild(it) }
    }
}
