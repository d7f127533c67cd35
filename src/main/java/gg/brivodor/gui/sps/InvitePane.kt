/*
 * Builds a 220 by 190 pixel popup centred in its parent. A title sits at the top, then a scrolling
 * list with one row per friend the relationship manager knows when the popup is built, then Done
 * at the bottom. Each row looks up the friend's name and holds a switch. Flipping the switch edits
 * the shared invited set and calls the subclass hook, and Done goes through close.
 */
package gg.brivodor.gui.sps

import gg.brivodor.Essential
import gg.brivodor.elementa.components.*
import gg.brivodor.elementa.constraints.*
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.util.UUIDUtil
import gg.brivodor.vigilance.gui.VigilancePalette
import gg.brivodor.vigilance.gui.settings.SwitchComponent
import java.util.UUID

/**
 * A popup for the pause menu's window: a title, the user's friends each with a toggle (on for those
 * in [selected]), and Done, which closes it. Each toggle updates [invited] and calls [invitesChanged].
 */
abstract class InvitePane(title: String, selected: Set<UUID>) : UIBlock(VigilancePalette.getDarkBackground()) {
    /**
     * A mutable copy, so the toggles leave the set passed in untouched; subclasses read this one
     * when they act.
     */
    protected val invited = selected.toMutableSet()

    init {
        constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            width = 220.pixels()
            height = 190.pixels()
        }
        UIText(title).constrain {
            x = CenterConstraint()
            y = 8.pixels()
        } childOf this
        val list = ScrollComponent("No friends to invite.").constrain {
            x = CenterConstraint()
            y = 44.pixels()
            width = 100.percent() - 16.pixels()
            height = 112.pixels()
        } childOf this
        Essential.getInstance().connectionManager.relationshipManager.friends.keys.forEach { FriendRow(it) childOf list }
        StyledButton(4, "Done") { close() }.constrain {
            x = CenterConstraint()
            y = 8.pixels(alignOpposite = true)
            width = 80.pixels()
            height = 20.pixels()
        } childOf this
    }

    protected abstract fun invitesChanged()

    protected open fun close() {
        // Removal is deferred to the window's render queue instead of happening inside the click
        // handler that calls it.
        Window.enqueueRenderOperation { parent.removeChild(this) }
    }

    private inner class FriendRow(uuid: UUID) : UIContainer() {
        init {
            constrain {
                y = SiblingConstraint(2f)
                width = 100.percent()
                height = 20.pixels()
            }
            val name = BasicState("...")
            // The name is set through the render queue, so the bound text changes on the UI side;
            // it shows "..." until the lookup completes.
            UUIDUtil.getName(uuid).thenAcceptAsync({ name.set(it) }) { Window.enqueueRenderOperation(it) }
            UIText().bindText(name).constrain {
                x = 4.pixels()
                y = CenterConstraint()
            } childOf this
            val toggle = SwitchComponent(uuid in invited).constrain {
                x = 4.pixels(alignOpposite = true)
                y = CenterConstraint()
            } childOf this
            toggle.onValueChange { on ->
                if (on as Boolean) invited += uuid else invited -= uuid
                // Runs after invited has been updated, so the hook sees the new set.
                invitesChanged()
            }
        }
    }
}
