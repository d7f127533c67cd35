package gg.brivodor.gui.sps

import gg.brivodor.Essential
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.dsl.*
import gg.brivodor.upnp.UPnPPrivacy
import java.util.UUID

/**
 * The settings of the world hosted from this game: who may join (the privacy) and which friends are
 * invited; each change goes to the running session at once. [justStarted] titles it for a session
 * that has just opened.
 */
class WorldSettingsPane(invitedUsers: Set<UUID>, privacy: UPnPPrivacy, justStarted: Boolean) :
    InvitePane(if (justStarted) "Your world is open to friends" else "World Settings", invitedUsers) {

    private val spsManager = Essential.getInstance().connectionManager.spsManager

    init {
        UIText("Privacy").constrain {
            x = 8.pixels()
            y = 27.pixels()
        } childOf this
        // Added last, so its open list is drawn over the friends and takes the clicks there.
        DropDown(privacy.ordinal, UPnPPrivacy.values().map { it.name.lowercase().replace('_', ' ').replaceFirstChar(Char::uppercaseChar) })
            .onValueChange { spsManager.setPrivacy(UPnPPrivacy.values()[it]) }
            .constrain {
                x = 8.pixels(alignOpposite = true)
                y = 24.pixels()
            } childOf this
    }

    override fun invitesChanged() {
        spsManager.updateInvitedUsers(invited.toSet())
    }
}
