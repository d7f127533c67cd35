/*
 * Owns the client's connection and one manager per feature, and routes every packet it receives to
 * them. Unprompted packets from the connection and answers to packets sent here both pass through
 * handle, which picks the manager by packet type. updateFriendsGui lets managers act on the
 * friends screen while it is open.
 */
package gg.brivodor.network.connectionmanager

import gg.brivodor.connectionmanager.common.Connection
import gg.brivodor.connectionmanager.common.packet.Packet
import gg.brivodor.connectionmanager.common.packet.chat.*
import gg.brivodor.connectionmanager.common.packet.cosmetic.*
import gg.brivodor.connectionmanager.common.packet.profile.ServerProfileStatusPacket
import gg.brivodor.connectionmanager.common.packet.relationships.ServerRelationshipPopulatePacket
import gg.brivodor.connectionmanager.common.packet.sps.ServerSPSDomainPacket
import gg.brivodor.gui.friends.FriendsGui
import gg.brivodor.gui.friends.message.ManageUsersModal
import gg.brivodor.network.connectionmanager.chat.ChatManager
import gg.brivodor.network.connectionmanager.cosmetics.CosmeticsManager
import gg.brivodor.network.connectionmanager.profile.ProfileManager
import gg.brivodor.network.connectionmanager.relationship.RelationshipManager
import gg.brivodor.network.connectionmanager.social.SocialManager
import gg.brivodor.network.connectionmanager.sps.SPSManager
import gg.brivodor.util.UUIDUtil
import net.minecraft.client.Minecraft
import java.util.Optional
import java.util.function.Consumer

class ConnectionManager {
    val spsManager = SPSManager(this)
    val socialManager = SocialManager(this)
    val relationshipManager = RelationshipManager(this)
    val chatManager = ChatManager(this)
    val profileManager = ProfileManager(this)
    val cosmeticsManager = CosmeticsManager(this)

    // Declared last: connecting pushes the player's state into the managers above.
    private val connection = Connection(UUIDUtil.getClientUUID()) { handle(it) }

    @JvmOverloads
    fun send(packet: Packet, callback: Consumer<Optional<Packet>>? = null) {
        // The answer is handled before the callback runs, so the managers are already updated when
        // the caller sees it; with no answer only the callback runs, given an empty Optional.
        connection.send(packet) { answer ->
            answer.ifPresent { handle(it) }
            callback?.accept(answer)
        }
    }

    private fun handle(packet: Packet) {
        // Packet types not listed here are ignored, though a send callback still receives them.
        when (packet) {
            is ServerRelationshipPopulatePacket -> relationshipManager.onRelationships(packet.relationships())
            is ServerProfileStatusPacket -> profileManager.onStatus(packet.uuid(), packet.status())
            is ServerChatChannelAddPacket -> chatManager.onChannel(packet.channel(), packet.muted())
            is ServerChatChannelRemovePacket -> chatManager.onChannelRemoved(packet.channelId())
            is ServerChatChannelMessagePacket -> chatManager.onMessages(packet.messages())
            is ServerChatChannelMessageDeletePacket -> chatManager.onMessageDeleted(packet.channelId(), packet.messageId())
            is ServerSPSDomainPacket -> spsManager.spsDomain = packet.domain()
            is ServerCosmeticsPopulatePacket -> cosmeticsManager.onCatalogue(packet.types(), packet.cosmetics())
            is ServerCosmeticsUserPacket -> cosmeticsManager.onUser(packet.owned(), packet.equipped())
        }
    }

    internal fun updateFriendsGui(action: (FriendsGui) -> Unit) {
        val mc = Minecraft.func_71410_x()
        // The open screen is read inside the lambda handed to func_152344_a; if that screen is not
        // a FriendsGui, action is not called.
        mc.func_152344_a { (mc.field_71462_r as? FriendsGui)?.let(action) }
    }
}

/**
 * Only the window's direct children are searched, in child order, and a new list is built on each
 * read.
 */
internal val FriendsGui.manageUsersModals: List<ManageUsersModal>
    get() = window.children.filterIsInstance<ManageUsersModal>()
