/*
 * Sorts relationships into five maps keyed by the other player's UUID: friends, incoming requests,
 * outgoing requests, players we blocked and players who blocked us. Only onRelationships writes
 * these maps. It first removes the player from all five and then puts them into at most one.
 * addFriend and acceptFriend turn the reply into a FriendRequestState future, while deny, remove
 * and block only send, so local state follows the relationships that arrive afterwards.
 */
package gg.brivodor.network.connectionmanager.relationship

import gg.brivodor.connectionmanager.common.enums.RelationshipType
import gg.brivodor.connectionmanager.common.model.relationships.Relationship
import gg.brivodor.connectionmanager.common.packet.Packet
import gg.brivodor.connectionmanager.common.packet.relationships.*
import gg.brivodor.connectionmanager.common.packet.response.ResponseActionPacket
import gg.brivodor.network.connectionmanager.ConnectionManager
import gg.brivodor.network.connectionmanager.manageUsersModals
import gg.brivodor.util.areWeSender
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

class RelationshipManager(private val connectionManager: ConnectionManager) {
    /**
     * Each UUID is in at most one of the five maps.
     */
    private val friendsMap = ConcurrentHashMap<UUID, Relationship>()
    private val incomingMap = ConcurrentHashMap<UUID, Relationship>()
    private val outgoingMap = ConcurrentHashMap<UUID, Relationship>()
    private val blockedByMeMap = ConcurrentHashMap<UUID, Relationship>()
    private val blockedMeMap = ConcurrentHashMap<UUID, Relationship>()

    /**
     * These properties expose the live maps, typed read-only.
     */
    val friends: Map<UUID, Relationship> get() = friendsMap
    val incomingFriendRequests: Map<UUID, Relationship> get() = incomingMap
    val outgoingFriendRequests: Map<UUID, Relationship> get() = outgoingMap
    val blockedByMe: Map<UUID, Relationship> get() = blockedByMeMap
    val blockedMe: Map<UUID, Relationship> get() = blockedMeMap

    /**
     * addFriend sends PENDING and acceptFriend sends FRIENDS for the same player.
     */
    fun addFriend(uuid: UUID): CompletableFuture<FriendRequestState> =
        request(ClientRelationshipCreatePacket(uuid, RelationshipType.PENDING))

    fun acceptFriend(uuid: UUID): CompletableFuture<FriendRequestState> =
        request(ClientRelationshipCreatePacket(uuid, RelationshipType.FRIENDS))

    /**
     * Returns whatever send returns; the maps change only when onRelationships later delivers the
     * new state.
     */
    fun denyFriend(uuid: UUID) = connectionManager.send(ClientRelationshipDeletePacket(uuid, RelationshipType.PENDING))

    fun removeFriend(uuid: UUID) = connectionManager.send(ClientRelationshipDeletePacket(uuid, RelationshipType.FRIENDS))

    fun block(uuid: UUID) = connectionManager.send(ClientRelationshipCreatePacket(uuid, RelationshipType.BLOCKED))

    private fun request(packet: Packet): CompletableFuture<FriendRequestState> {
        val future = CompletableFuture<FriendRequestState>()
        connectionManager.send(packet) {
            // A ResponseActionPacket maps to ERROR_HANDLED whatever its success flag says, and an
            // empty reply maps to ERROR_UNHANDLED; the future is never failed.
            future.complete(when (it.orElse(null)) {
                is ServerRelationshipPopulatePacket -> FriendRequestState.SENT
                is ResponseActionPacket -> FriendRequestState.ERROR_HANDLED
                else -> FriendRequestState.ERROR_UNHANDLED
            })
        }
        return future
    }

    internal fun onRelationships(relationships: List<Relationship>) {
        for (relationship in relationships) {
            val weSent = relationship.areWeSender
            // The key is always the other player: for example, when we send a request to B, the
            // key is B in outgoingMap.
            val other = if (weSent) relationship.targetUUID() else relationship.senderUUID()
            // Clearing every map first moves a player, for example from outgoing to friends on
            // acceptance; a type the when does not list leaves them in no map.
            listOf(friendsMap, incomingMap, outgoingMap, blockedByMeMap, blockedMeMap).forEach { it.remove(other) }
            when (relationship.type()) {
                RelationshipType.FRIENDS -> friendsMap
                // The direction of a PENDING or BLOCKED relationship picks which of the two maps
                // gets it.
                RelationshipType.PENDING -> if (weSent) outgoingMap else incomingMap
                RelationshipType.BLOCKED -> if (weSent) blockedByMeMap else blockedMeMap
                else -> null
            }?.put(other, relationship)
            // One GUI refresh is queued per relationship, not per batch.
            connectionManager.updateFriendsGui { gui ->
                gui.tabs.updateRelationship(other, relationship)
                gui.manageUsersModals.forEach { it.refreshUsers() }
            }
        }
    }
}
