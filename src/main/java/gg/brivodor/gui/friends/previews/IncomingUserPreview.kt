/*
 * Builds the row for one incoming friend request, adding Accept, Deny and Block buttons side by
 * side inside buttonContainer. A left click on any button plays a sound, sends the matching call
 * to the relationship manager, then removes the user from the pending tab's incoming list at once,
 * without waiting for the server's reply. The hover handlers set up in init fade each button's
 * background and label colour in on mouse enter and back out on mouse leave.
 */
package gg.brivodor.gui.friends.previews

import gg.brivodor.Essential
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.utils.invisible
import gg.brivodor.elementa.utils.withAlpha
import gg.brivodor.gui.friends.FriendsGui
import gg.brivodor.gui.notification.Notifications
import gg.brivodor.network.connectionmanager.relationship.FriendRequestState
import gg.brivodor.universal.USound
import gg.brivodor.vigilance.gui.VigilancePalette
import java.util.UUID

class IncomingUserPreview(gui: FriendsGui, user: UUID) : BasicUserPreview(user) {

    /**
     * The fill starts as the warning colour with zero alpha, so the button shows no background
     * until a hover animation runs. Its width is the label width plus 10 pixels, which leaves 5
     * pixels on each side of the centred text, and its height fills the container.
     */
    private val acceptButton: UIComponent by UIBlock(VigilancePalette.warning.invisible()).constrain {
        width = ChildBasedSizeConstraint() + 10.pixels()
        height = 100.percent()
    }.onMouseClick {
        // Only mouse button 0 acts; any other button returns before the sound plays or a request
        // is sent.
        if (it.mouseButton != 0)
            return@onMouseClick
        USound.playButtonPress()
        // Only an unhandled failure is reported to the user here
        Essential.getInstance().connectionManager.relationshipManager.acceptFriend(
            user
        ).thenAccept {
            if (it == FriendRequestState.ERROR_UNHANDLED) {
                Notifications.push("Friend Request", "An unknown error occurred.")
            }
        }
        // This runs straight after the request is sent, outside thenAccept, so the row is removed
        // even when acceptance later fails; the notification is then the only feedback.
        gui.tabs.pendingTab.removeIncoming(user)
    } childOf buttonContainer

    /**
     * The label starts in darkText, the same colour the mouse-leave animation returns it to.
     */
    private val acceptText: UIText by UIText("Accept").constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        color = VigilancePalette.darkText.toConstraint()
    } childOf acceptButton

    private val denyButton: UIComponent by UIBlock(VigilancePalette.warning.invisible()).constrain {
        // SiblingConstraint places this button directly after the previous child of
        // buttonContainer, so the order of declaration fixes the order Accept, Deny, Block on
        // screen.
        x = SiblingConstraint()
        width = ChildBasedSizeConstraint() + 10.pixels()
        height = 100.percent()
    }.onMouseClick {
        if (it.mouseButton != 0)
            return@onMouseClick
        USound.playButtonPress()
        // The result of denyFriend is not read, so unlike Accept no failure is ever reported from
        // here.
        Essential.getInstance().connectionManager.relationshipManager.denyFriend(
            user
        )
        gui.tabs.pendingTab.removeIncoming(user)
    } childOf buttonContainer

    private val denyText: UIText by UIText("Deny").constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        color = VigilancePalette.darkText.toConstraint()
    } childOf denyButton

    private val blockButton: UIComponent by UIBlock(VigilancePalette.warning.invisible()).constrain {
        x = SiblingConstraint()
        width = ChildBasedSizeConstraint() + 10.pixels()
        height = 100.percent()
    }.onMouseClick {
        if (it.mouseButton != 0)
            return@onMouseClick
        USound.playButtonPress()
        // Blocking first declines the pending request and then blocks the user; neither call is
        // awaited before the next runs.
        Essential.getInstance().connectionManager.relationshipManager.denyFriend(
            user
        )
        Essential.getInstance().connectionManager.relationshipManager.block(
            user
        )
        gui.tabs.pendingTab.removeIncoming(user)
    } childOf buttonContainer

    private val blockText: UIText by UIText("Block").constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        color = VigilancePalette.darkText.toConstraint()
    } childOf blockButton

    /**
     * Each hover animation uses OUT_EXP over 0.5 seconds. On enter, the button fades to 70% alpha
     * of its colour and the label turns brightText; on leave, both return to their resting look.
     */
    init {
        acceptButton.onMouseEnter {
            val anim = acceptButton.makeAnimation()
            // Accept highlights with the accent colour, while Deny and Block use the warning
            // colour.
            anim.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.accent.withAlpha(0.7f).toConstraint())
            acceptButton.animateTo(anim)
            val anim2 = acceptText.makeAnimation()
            anim2.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightText.toConstraint())
            acceptText.animateTo(anim2)
        }.onMouseLeave {
            val anim = acceptButton.makeAnimation()
            // Leave fades to the invisible accent colour rather than the warning colour the button
            // was created with; because both have zero alpha, the resting look is the same.
            anim.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.accent.invisible().toConstraint())
            acceptButton.animateTo(anim)
            val anim2 = acceptText.makeAnimation()
            anim2.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
            acceptText.animateTo(anim2)
        }

        denyButton.onMouseEnter {
            val anim = denyButton.makeAnimation()
            anim.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.warning.withAlpha(0.7f).toConstraint())
            denyButton.animateTo(anim)
            val anim2 = denyText.makeAnimation()
            anim2.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightText.toConstraint())
            denyText.animateTo(anim2)
        }.onMouseLeave {
            val anim = denyButton.makeAnimation()
            // Fading to the same colour with zero alpha makes only the opacity change on leave,
            // with no shift in hue.
            anim.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.warning.invisible().toConstraint())
            denyButton.animateTo(anim)
            val anim2 = denyText.makeAnimation()
            anim2.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
            denyText.animateTo(anim2)
        }

        blockButton.onMouseEnter {
            val anim = blockButton.makeAnimation()
            anim.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.warning.withAlpha(0.7f).toConstraint())
            blockButton.animateTo(anim)
            val anim2 = blockText.makeAnimation()
            anim2.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightText.toConstraint())
            blockText.animateTo(anim2)
        }.onMouseLeave {
            // This mirrors the Deny handlers exactly, so a change to the shared hover styling must
            // be made in all three blocks.
            val anim = blockButton.makeAnimation()
            anim.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.warning.invisible().toConstraint())
            blockButton.animateTo(anim)
            val anim2 = blockText.makeAnimation()
            anim2.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
            blockText.animateTo(anim2)
        }
    }
}
