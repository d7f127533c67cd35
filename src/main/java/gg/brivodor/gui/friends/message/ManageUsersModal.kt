/*
 * A modal that lists a channel's members as preview rows in a scrollable list, with a Done button
 * that fades it out. Rows are built from the constructor's channel, skipping the local player, and
 * are sorted by lowercase title once every member's name lookup has finished. Callers can then
 * filter rows by search text, push status changes, reconcile rows against an updated channel, or
 * rebuild the whole list. Sorting relies on preview titles, so it is deferred until the names have
 * resolved.
 */
package gg.brivodor.gui.friends.message

import com.sparkuniverse.toolbox.chat.model.Channel
import gg.brivodor.connectionmanager.common.enums.ProfileStatus
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.ScrollComponent
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIRoundedRectangle
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.gui.common.HighlightedBlock
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.gui.common.modal.Modal
import gg.brivodor.gui.friends.previews.ChannelMemberPreview
import gg.brivodor.gui.friends.tabs.TabComponent
import gg.brivodor.universal.USound
import gg.brivodor.universal.wrappers.UPlayer
import gg.brivodor.util.UUIDUtil
import gg.brivodor.util.onLeftClick
import gg.brivodor.vigilance.gui.VigilancePalette
import java.util.UUID
import java.util.concurrent.CompletableFuture

class ManageUsersModal(private val channel: Channel) : Modal(HighlightedBlock(VigilancePalette.getLightBackground())) {
    private val content by UIContainer().constrain {
        x = CenterConstraint()
        y = 0.pixels()
        height = max(75.percentOfWindow(), 200.pixels())
        width = max(30.percentOfWindow(), 225.pixels())
    } childOf container

    private val titleBar by ManageUsersTitleBar(this).constrain {
        width = 100.percent()
        height = 30.pixels()
    } childOf content

    private val usersScroller by UIContainer().constrain {
        y = SiblingConstraint(2f)
        width = 100.percent()
        // The list fills the height left in the content area, minus 16 px, leaving a band at the
        // bottom where the Done button is pinned.
        height = FillConstraint(true) - 16.pixels()
    } childOf content

    private val usersHolder by ScrollComponent(
        "No matching users found."
    ).constrain {
        width = 100.percent()
        height = 100.percent()
    } childOf usersScroller


    private val usersScrollBar by UIContainer().constrain {
        // Places the 2 px scroll track 6 px outside the scroller's right edge, so it does not
        // overlap the rows.
        x = 6.pixels(alignOpposite = true, alignOutside = true)
        y = CenterConstraint()
        width = 2.pixels()
        height = 100.percent()
    } childOf usersScroller

    private val usersScrollBarGrip by UIRoundedRectangle(2f).constrain {
        width = 100.percent()
        color = VigilancePalette.getScrollBar().toConstraint()
    } childOf usersScrollBar

    private val doneButton = StyledButton(2, "Done").constrain {
        width = 100.percent()
        height = 20.pixels()
        y = 0.pixels(alignOpposite = true)
    }.onLeftClick {
        USound.playButtonPress()
        fadeOut()
    } childOf content

    init {
        usersHolder.setVerticalScrollBarComponent(usersScrollBarGrip, true)

        // The modal's box sizes itself to its children plus 32 px horizontal and 16 px vertical
        // padding.
        container.contentContainer.constrain {
            width = ChildBasedSizeConstraint() + 32.pixels()
            height = ChildBasedSizeConstraint() + 16.pixels()
        }

        populateMembers()
    }


    /**
     * Each row is 21 px tall and stacked 7 px below the previous sibling, so rows appear in
     * insertion order until sorted.
     */
    private fun addMemberComponent(uuid: UUID): ChannelMemberPreview = ChannelMemberPreview(channel, uuid).constrain {
        width = 100.percent()
        height = 21.pixels()
        y = SiblingConstraint(7f)
    } childOf usersHolder

    private fun populateMembers() {
        channel.members.forEach {
            if (it == UUIDUtil.getClientUUID()) return@forEach
            addMemberComponent(it)
        }

        // This waits on name lookups for every member, including the local player. If any lookup
        // fails, allOf completes exceptionally and the sort is skipped.
        val future = CompletableFuture.allOf(*channel.members.map { UUIDUtil.getName(it) }.toTypedArray())
        // The executor hands the sort to Window's render-operation queue instead of running it on
        // the thread that completed the futures.
        future.thenApplyAsync({ sort() }) { Window.enqueueRenderOperation(it) }
    }

    private fun sort() {
        // The cast assumes every child of the holder is a ChannelMemberPreview.
        usersHolder.sortChildren { (it as ChannelMemberPreview).title.lowercase() }
    }

    fun search(search: String) {
        val lowercase = search.lowercase()

        // Matching is a case-insensitive substring test, so "Ab" keeps a row titled "cabin", and
        // an empty search keeps every row.
        usersHolder.filterChildren { (it as ChannelMemberPreview).title.lowercase().contains(lowercase) }
        sort()
    }

    fun updatePlayerStatus(uuid: UUID, status: ProfileStatus) {
        usersHolder.allChildren.forEach {
            if (it is ChannelMemberPreview && it.user == uuid) {
                it.profileStatus = status
            }
        }
    }

    fun updateChannelInfo(channel: Channel) {
        // Transitions are used only while this modal is attached to its parent; otherwise changes
        // apply instantly.
        val animate = parent.children.contains(this)

        val missing = channel.members.toMutableSet()
        missing -= UPlayer.getUUID()

        for (preview in usersHolder.allChildren.filterIsInstance<ChannelMemberPreview>()) {
            // Subtracting each existing row's user leaves only members that have no row yet.
            missing -= preview.user

            if (preview.user !in channel.members) {
                if (animate) {
                    TabComponent.exitTransition.transition(preview) {
                        // When animating, the row is removed only after the exit transition
                        // finishes.
                        usersHolder.removeChild(preview)
                    }
                } else {
                    usersHolder.removeChild(preview)
                }
            }
        }

        for (uuid in missing) {
            val component = addMemberComponent(uuid)
            if (animate) {
                TabComponent.enterTransition.transition(component)
            }
        }

        // New rows are appended at the end of the list, so they need sorting only if something was
        // added.
        if (missing.isNotEmpty()) {
            Window.enqueueRenderOperation {
                // Resort the items back into their proper positions
                sort()
            }
        }
    }

    fun refreshUsers() {
        // This rebuilds from the channel given to the constructor, not from any channel passed to
        // updateChannelInfo.
        usersHolder.clearChildren()
        populateMembers()
    }
}
