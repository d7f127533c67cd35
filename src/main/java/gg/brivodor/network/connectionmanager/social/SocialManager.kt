/*
 * Remembers, per server address, the set of invited UUIDs that the server accepted.
 */
package gg.brivodor.network.connectionmanager.social

import gg.brivodor.connectionmanager.common.packet.response.ResponseActionPacket
import gg.brivodor.connectionmanager.common.packet.social.ClientSocialInvitePacket
import gg.brivodor.network.connectionmanager.ConnectionManager
import java.util.Optional
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SocialManager(private val connectionManager: ConnectionManager) {
    private val invites = ConcurrentHashMap<String, Set<UUID>>()

    /**
     * Empty until a set for that exact address string has been accepted.
     */
    fun getInvitesOnServer(address: String): Optional<Set<UUID>> = Optional.ofNullable(invites[address])

    fun setInvitesOnServer(address: String, invites: Set<UUID>) =
        connectionManager.send(ClientSocialInvitePacket(address, invites)) {
            // Stored only on a successful action reply; a failure keeps the previous set.
            if ((it.orElse(null) as? ResponseActionPacket)?.success() == true) this.invites[address] = invites
        }
}
