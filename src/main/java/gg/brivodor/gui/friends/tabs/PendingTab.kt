/*
 * Shows pending friend requests in two side-by-side halves, incoming then outgoing, split by a
 * one-pixel vertical divider. populate fills both lists from the relationship manager's request
 * maps, and the add and remove methods keep them in step afterwards. Animations run only while the
 * pending tab is selected. Each half is a private Section holding a title, an underline, a
 * scrolling list and a bottom fade that passes input to the list.
 */
package gg.brivodor.gui.friends.tabs

import gg.brivodor.Essential
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.ScrollComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.utils.withAlpha
import gg.brivodor.gui.friends.FriendsGui
import gg.brivodor.gui.friends.Tabs
import gg.brivodor.gui.friends.previews.IncomingUserPreview
import gg.brivodor.gui.friends.previews.OutgoingUserPreview
import gg.brivodor.vigilance.gui.GradientBlock
import gg.brivodor.vigilance.gui.VigilancePalette
import java.util.UUID

class PendingTab(gui: FriendsGui) : TabComponent(Tabs.Tab.PENDING, gui) {
    private val incomingSection by Section("Incoming Requests")
    private val outgoingSection by Section("Outgoing Requests")

    /**
     * Both section lists are handed to TabComponent through this override, incoming first.
     */
    override val userLists = listOf(
        incomingSection.scrollList,
        outgoingSection.scrollList,
    )

    init {
        constrain {
            width = 100.percent
            height = 100.percent
        }

        incomingSection childOf this

        // SiblingConstraint puts the divider right after the incoming section. It starts 15 px
        // down, level with the titles, and fills the rest of the height.
        UIBlock(
            VigilancePalette.darkDivider.darker().toConstraint()
        ) constrain {
            x = SiblingConstraint()
            y = 15.pixels
            width = 1.pixel
            height = FillConstraint()
        } childOf this

        outgoingSection childOf this
    }

    override fun populate() {
        for (user in Essential.getInstance().connectionManager.relationshipManager.incomingFriendRequests.keys) {
            IncomingUserPreview(gui, user) childOf incomingSection.scrollList
        }
        for (user in Essential.getInstance().connectionManager.relationshipManager.outgoingFriendRequests.keys) {
            OutgoingUserPreview(gui, user) childOf outgoingSection.scrollList
        }
    }

    fun addIncoming(user: UUID) {
        // A user already shown is not added twice. The cast means every child of this list must be
        // an IncomingUserPreview.
        if (incomingSection.scrollList.allChildren.any { (it as IncomingUserPreview).user == user }) return

        val preview = IncomingUserPreview(gui, user)
        // Index 0 puts the newest request at the top of the list.
        incomingSection.scrollList.insertChildAt(preview, 0)
        // On a hidden tab the preview is inserted without animation.
        if (gui.tabs.selectedTab == Tabs.Tab.PENDING) {
            enterTransition.transition(preview)
        }
    }

    fun addOutgoing(user: UUID) {
        if (outgoingSection.scrollList.allChildren.any { (it as OutgoingUserPreview).user == user }) return

        val preview = OutgoingUserPreview(gui, user)
        outgoingSection.scrollList.insertChildAt(preview, 0)
        if (gui.tabs.selectedTab == Tabs.Tab.PENDING) {
            enterTransition.transition(preview)
        }
    }

    fun removeIncoming(user: UUID) {
        // An unknown user is ignored.
        val preview = incomingSection.scrollList.allChildren.find { (it as IncomingUserPreview).user == user } ?: return
        if (gui.tabs.selectedTab == Tabs.Tab.PENDING) {
            // Removal waits for the exit animation to finish, so the preview stays in the list
            // while it animates out.
            exitTransition.transition(preview) {
                incomingSection.scrollList.removeChild(preview)
            }
        } else {
            incomingSection.scrollList.removeChild(preview)
        }
    }

    fun removeOutgoing(user: UUID) {
        val preview = outgoingSection.scrollList.allChildren.find { (it as OutgoingUserPreview).user == user } ?: return
        if (gui.tabs.selectedTab == Tabs.Tab.PENDING) {
            exitTransition.transition(preview) {
                outgoingSection.scrollList.removeChild(preview)
            }
        } else {
            outgoingSection.scrollList.removeChild(preview)
        }
    }

    /**
     * Counts entries in both lists, so 2 incoming plus 3 outgoing gives 5.
     */
    fun numItems() = incomingSection.scrollList.allChildren.size + outgoingSection.scrollList.allChildren.size

    /**
     * One half of the tab: a centred title, an underline 15 px below it, a list 15 px below that
     * which fills the remaining height, and a fade over the list's bottom.
     */
    private class Section(text: String) : UIComponent() {
        private val text by UIText(text) constrain {
            x = CenterConstraint()
            y = 15.pixels
            color = VigilancePalette.brightText.toConstraint()
        } childOf this

        private val divider by UIBlock(VigilancePalette.darkDivider.darker()) constrain {
            x = CenterConstraint()
            y = SiblingConstraint(15f)
            width = 80.percent
            height = 1.pixel
        } childOf this

        /**
         * The empty message lowercases the title, so "Incoming Requests" shows "No incoming
         * requests found".
         */
        val scrollList by ScrollComponent("No ${text.lowercase()} found").constrain {
            y = SiblingConstraint(15f)
            width = 100.percent
            height = FillConstraint()
        }.also {
            it.emptyText.setColor(VigilancePalette.darkText.toConstraint())
        } childOf this

        // The fade covers the bottom of the list, so clicks and scrolls on it are passed on to the list
        private val gradientFade by GradientBlock(
            VigilancePalette.background.withAlpha(0),
            VigilancePalette.background
        ).constrain {
            // alignOpposite pins the 50 px fade to the section's bottom edge. It runs from
            // transparent to the background colour.
            y = 0.pixels(alignOpposite = true)
            width = 100.percent
            height = 50.pixels
        }.onMouseClick {
            // Only button 0 is forwarded, using the absolute coordinates of the click.
            if (it.mouseButton == 0) {
                scrollList.mouseClick(it.absoluteX.toDouble(), it.absoluteY.toDouble(), it.mouseButton)
            }
        }.onMouseScroll {
            scrollList.mouseScroll(it.delta)
        } childOf this

        init {
            // Each section takes half the width and is placed after its previous sibling, so the
            // outgoing section lands to the right of the divider.
            constrain {
                x = SiblingConstraint()
                width = 50.percent
                height = 100.percent
            }
        }
    }
}
