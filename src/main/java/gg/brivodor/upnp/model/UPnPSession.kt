/*
 * Immutable settings of a local session; copy makes the edited variants that toPacket turns into a
 * request.
 */
package gg.brivodor.upnp.model

import gg.brivodor.connectionmanager.common.packet.sps.ClientSPSSessionPacket
import gg.brivodor.upnp.UPnPPrivacy
import net.minecraft.world.EnumDifficulty
import net.minecraft.world.GameType
import java.util.UUID

// ip: null when not reached through a mapped port
data class UPnPSession(
    val ip: String?,
    val port: Int,
    val gameType: GameType,
    val difficulty: EnumDifficulty,
    val cheats: Boolean,
    val privacy: UPnPPrivacy,
    val invites: Set<UUID>,
) {
    /**
     * Enums travel as their constant names, for example privacy INVITE_ONLY as "INVITE_ONLY".
     */
    fun toPacket() = ClientSPSSessionPacket(ip, port, gameType.name, difficulty.name, cheats, privacy.name, invites)
}
