package gg.brivodor.gui.sps

import gg.brivodor.Essential
import java.util.UUID
import net.minecraft.client.Minecraft

/**
 * Invites friends to a server: [address], or the current server's when null. With [sendOnToggle]
 * the invites are sent on each change, otherwise once, when Done closes the pane.
 */
class InviteFriendsPane(invites: Set<UUID>, address: String?, private val sendOnToggle: Boolean) : InvitePane("Invite Friends", invites) {
    private val address: String = address ?: Minecraft.func_71410_x().func_147104_D().field_78845_b

    override fun invitesChanged() {
        if (sendOnToggle) send()
    }

    override fun close() {
        if (!sendOnToggle) send()
        super.close()
    }

    private fun send() = Essential.getInstance().connectionManager.socialManager.setInvitesOnServer(address, invited.toSet())
}
