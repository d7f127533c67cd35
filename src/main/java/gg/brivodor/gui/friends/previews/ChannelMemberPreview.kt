/*
 * Builds one row of a group's member list from a head, the user's name once looked up, and a
 * 5-pixel dot at the right edge coloured by online status. The status starts from the profile
 * manager's value at construction. Assigning profileStatus later recolours the dot through the
 * state it is bound to.
 */
package gg.brivodor.gui.friends.previews

import com.sparkuniverse.toolbox.chat.model.Channel
import gg.brivodor.Essential
import gg.brivodor.connectionmanager.common.enums.ProfileStatus
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.util.CachedAvatarImage
import gg.brivodor.util.UUIDUtil
import gg.brivodor.vigilance.gui.VigilancePalette
import java.util.UUID

/** A member of a group in the manage-users list: head, name and status dot. */
class ChannelMemberPreview(@Suppress("UNUSED_PARAMETER") channel: Channel, val user: UUID) : UIContainer() {
    private val nameState = BasicState("Loading username...")

    /** The name once it has loaded; the list sorts and searches by it. */
    val title: String get() = nameState.get()

    /**
     * The setter pushes the matching colour into statusColor, which the dot is bound to; assigning
     * the same status again just sets the same colour.
     */
    var profileStatus: ProfileStatus = Essential.getInstance().connectionManager.profileManager.getStatus(user)
        set(value) {
            field = value
            statusColor.set(colorOf(value))
        }
    /**
     * Declared after profileStatus so its initial value reads the status already set; the
     * initializer above does not run the setter, so statusColor is never touched before it exists.
     */
    private val statusColor = BasicState(colorOf(profileStatus))

    init {
        CachedAvatarImage.ofUUID(user).constrain {
            x = 2.pixels
            y = CenterConstraint()
            width = 16.pixels
            height = 16.pixels
        } childOf this
        UIText().bindText(nameState).constrain {
            x = SiblingConstraint(7f)
            y = CenterConstraint()
            color = VigilancePalette.brightText.toConstraint()
        } childOf this
        UIBlock(statusColor).constrain {
            x = 5.pixels(alignOpposite = true)
            y = CenterConstraint()
            width = 5.pixels
            height = 5.pixels
        } childOf this
        UUIDUtil.getName(user).thenAccept { nameState.set(it) }
    }

    /**
     * Online maps to the palette's online colour and offline to the warning colour; the when has
     * no else branch.
     */
    private fun colorOf(status: ProfileStatus) = when (status) {
        ProfileStatus.ONLINE -> EssentialPalette.ONLINE
        ProfileStatus.OFFLINE -> VigilancePalette.warning
    }
}
