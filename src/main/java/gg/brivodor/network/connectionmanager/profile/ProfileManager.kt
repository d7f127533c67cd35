/*
 * Tracks each player's status from onStatus and looks up profiles by UUID or name, turning the
 * reply into a future.
 */
package gg.brivodor.network.connectionmanager.profile

import gg.brivodor.connectionmanager.common.enums.ProfileStatus
import gg.brivodor.connectionmanager.common.packet.profile.ClientProfileLookupPacket
import gg.brivodor.connectionmanager.common.packet.profile.ServerProfilePacket
import gg.brivodor.network.connectionmanager.ConnectionManager
import gg.brivodor.network.connectionmanager.manageUsersModals
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

class ProfileManager(private val connectionManager: ConnectionManager) {
    private val statuses = ConcurrentHashMap<UUID, ProfileStatus>()

    /**
     * An unknown UUID reads as OFFLINE without adding an entry.
     */
    fun getStatus(uuid: UUID): ProfileStatus = statuses[uuid] ?: ProfileStatus.OFFLINE

    fun lookup(uuid: UUID?, name: String?): CompletableFuture<ServerProfilePacket> {
        val future = CompletableFuture<ServerProfilePacket>()
        connectionManager.send(ClientProfileLookupPacket(uuid, name)) {
            val profile = it.orElse(null)
            // Any other reply, including an empty Optional, fails the future with
            // NoSuchElementException naming the uuid, or the name if the uuid is null.
            if (profile is ServerProfilePacket) future.complete(profile)
            else future.completeExceptionally(NoSuchElementException("No profile for ${uuid ?: name}"))
        }
        return future
    }

    internal fun onStatus(uuid: UUID, status: ProfileStatus) {
        // The status is stored before the GUI refresh is queued, so the GUI can read it back
        // through getStatus.
        statuses[uuid] = status
        connectionManager.updateFriendsGui { gui ->
            gui.tabs.updatePlayerStatus(uuid, status)
            gui.manageUsersModals.forEach { it.updatePlayerStatus(uuid, status) }
        }
    }
}
