/*
 * Keeps a local copy of the chat channels, the ids of muted channels and the message history of
 * each channel, and sends chat requests through the ConnectionManager. The internal on* methods
 * write that state and then queue friends-GUI refreshes through updateFriendsGui. Public getters
 * read it. Several requests pass a reply callback that changes local state only when the reply has
 * the expected packet type. All state sits in concurrent maps, and getters hand out the live maps
 * rather than copies.
 */
package gg.brivodor.network.connectionmanager.chat

import com.sparkuniverse.toolbox.chat.enums.ChannelType
import com.sparkuniverse.toolbox.chat.model.Channel
import com.sparkuniverse.toolbox.chat.model.Message
import gg.brivodor.connectionmanager.common.packet.Packet
import gg.brivodor.connectionmanager.common.packet.chat.*
import gg.brivodor.connectionmanager.common.packet.response.ResponseActionPacket
import gg.brivodor.network.connectionmanager.ConnectionManager
import gg.brivodor.network.connectionmanager.manageUsersModals
import java.util.Optional
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Consumer

class ChatManager(private val connectionManager: ConnectionManager) {
    /**
     * Channels by id; onChannel is the only method that adds entries and onChannelRemoved the only
     * one that drops them.
     */
    private val channels = ConcurrentHashMap<Long, Channel>()
    private val muted = ConcurrentHashMap.newKeySet<Long>()
    /**
     * Maps a channel id to that channel's messages keyed by message id;
     * retrieveRecentMessageHistory and onMessages both create the inner map.
     */
    private val messages = ConcurrentHashMap<Long, MutableMap<Long, Message>>()

    fun getChannels(): Map<Long, Channel> = channels

    fun getChannel(id: Long): Channel? = channels[id]

    /**
     * Sending updateMutedState leaves this answer unchanged until onChannel delivers the new mute
     * flag.
     */
    fun isMuted(channel: Channel) = channel.id in muted

    fun updateMutedState(channel: Channel, muted: Boolean) =
        connectionManager.send(ClientChatChannelMutePacket(channel.id, muted))

    fun removePlayerFromChannel(channelId: Long, uuid: UUID) =
        connectionManager.send(ClientChatChannelMemberRemovePacket(channelId, uuid))

    /**
     * For example, announcement channels 7 and 3 give [3, 7]; displayChannelId relies on this
     * ascending order through first().
     */
    fun getAnnouncementChannelIds(): List<Long> =
        channels.values.filter { it.type == ChannelType.ANNOUNCEMENT }.map { it.id }.sorted()

    // null until the history is fetched
    fun getMessages(channelId: Long): Map<Long, Message>? = messages[channelId]

    fun retrieveRecentMessageHistory(channelId: Long, callback: Consumer<Optional<Packet>>?) =
        connectionManager.send(ClientChatChannelMessagesRetrievePacket(channelId)) {
            // fetched, even when the channel has no messages
            if (it.orElse(null) is ServerChatChannelMessagePacket) messages.computeIfAbsent(channelId) { ConcurrentHashMap() }
            callback?.accept(it)
        }

    fun sendMessage(channelId: Long, contents: String) =
        connectionManager.send(ClientChatChannelMessageCreatePacket(channelId, contents))

    fun createGroup(members: Set<UUID>, name: String): CompletableFuture<Channel?> {
        val future = CompletableFuture<Channel?>()
        connectionManager.send(ClientChatChannelCreatePacket(ChannelType.GROUP_DIRECT_MESSAGE, name, members)) {
            // Completes with null when the reply is not a ServerChatChannelAddPacket or its
            // channel id is not yet in channels; this code never completes the future
            // exceptionally.
            future.complete((it.orElse(null) as? ServerChatChannelAddPacket)?.let { added -> channels[added.channel().id] })
        }
        return future
    }

    fun updateReadState(message: Message, read: Boolean) =
        connectionManager.send(ClientChatChannelMessageReadStatePacket(message.channelId, message.id, read)) {
            // The local flag changes only on a successful action reply, so a failed request leaves
            // the message as it was.
            if ((it.orElse(null) as? ResponseActionPacket)?.success() == true) message.isRead = read
        }

    internal fun onChannel(channel: Channel, isMuted: Boolean) {
        // The mute flag is applied to both new and already-known channels.
        if (isMuted) muted.add(channel.id) else muted.remove(channel.id)
        // putIfAbsent keeps the first Channel object for an id, so objects the GUI already holds
        // stay current; later updates copy only name and members onto it.
        val known = channels.putIfAbsent(channel.id, channel)
        if (known == null) {
            connectionManager.updateFriendsGui { it.tabs.onNewChatChannel(channel) }
        } else {
            known.name = channel.name
            known.members = channel.members
            connectionManager.updateFriendsGui { gui ->
                gui.tabs.updateChannelInfo(known)
                // Modals are refreshed only while the open message view previews this same
                // channel.
                if (gui.currentMessageView?.preview?.channel?.id == known.id) {
                    gui.manageUsersModals.forEach { it.updateChannelInfo(known) }
                }
            }
        }
    }

    internal fun onChannelRemoved(channelId: Long) {
        // All three collections are cleared, so a re-added channel reads null history until it is
        // fetched again.
        channels.remove(channelId)
        muted.remove(channelId)
        messages.remove(channelId)
    }

    internal fun onMessages(list: List<Message>) {
        for (message in list) {
            // A message with an existing id replaces the old one, and its channel's map is created
            // even if history was never fetched.
            messages.computeIfAbsent(message.channelId) { ConcurrentHashMap() }[message.id] = message
        }
        connectionManager.updateFriendsGui { gui -> list.forEach { gui.tabs.onChatPacket(it) } }
    }

    internal fun onMessageDeleted(channelId: Long, messageId: Long) {
        // An unknown channel or message returns here without touching the GUI.
        val message = messages[channelId]?.remove(messageId) ?: return
        connectionManager.updateFriendsGui { it.tabs.onMessageDeleted(message) }
    }
}
