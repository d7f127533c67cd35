package gg.brivodor.network

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.connectionmanager.common.enums.ProfileStatus
import gg.brivodor.connectionmanager.common.enums.RelationshipType
import gg.brivodor.connectionmanager.common.packet.Packet
import gg.brivodor.connectionmanager.common.packet.chat.ServerChatChannelMessagePacket
import gg.brivodor.connectionmanager.common.packet.pingproxy.ClientPingProxyPacket
import gg.brivodor.connectionmanager.common.packet.pingproxy.ServerPingProxyResponsePacket
import gg.brivodor.connectionmanager.common.packet.relationships.ClientRelationshipCreatePacket
import gg.brivodor.network.connectionmanager.relationship.FriendRequestState
import gg.brivodor.network.connectionmanager.sps.SPSState
import gg.brivodor.upnp.UPnPPrivacy
import gg.brivodor.util.MinecraftUtils
import gg.brivodor.util.UUIDUtil
import gg.brivodor.util.otherUser
import net.minecraft.world.EnumDifficulty
import net.minecraft.world.GameType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import gg.brivodor.TestGame.waitFor
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import stub.backend.Backend
import stub.backend.UpnpRouter
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Optional
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit.SECONDS

/** The managers against the backend stand-in seeded with example/seed/seed.json; each test uses its own users. */
class NetworkTest {
    private val connection get() = Essential.getInstance().connectionManager
    private val relationships get() = connection.relationshipManager
    private val chat get() = connection.chatManager

    @BeforeEach
    fun start() = TestGame.start()

    @Test
    fun `add friend sends a request, is refused when already requested and fails for an unknown name`() {
        val frank = UUIDUtil.getUUID("frank").get(5, SECONDS)
        assertEquals(FriendRequestState.SENT, relationships.addFriend(frank).get(5, SECONDS))
        assertTrue(frank in relationships.outgoingFriendRequests)
        assertEquals(FriendRequestState.ERROR_HANDLED, relationships.addFriend(DAVE).get(5, SECONDS))
        assertThrows<ExecutionException> { UUIDUtil.getUUID("Nobody").get(5, SECONDS) }
    }

    @Test
    fun `accepting a request makes a friend with a direct channel`() {
        assertEquals(FriendRequestState.SENT, relationships.acceptFriend(CAROL).get(5, SECONDS))
        assertTrue(CAROL in relationships.friends)
        assertFalse(CAROL in relationships.incomingFriendRequests)
        assertTrue(chat.getChannels().values.any { it.otherUser == CAROL })
    }

    @Test
    fun `a pushed request can be denied`() {
        Backend.get().actAs(TEAM, ClientRelationshipCreatePacket(ME, RelationshipType.PENDING))
        waitFor { TEAM in relationships.incomingFriendRequests }
        relationships.denyFriend(TEAM)
        waitFor { TEAM !in relationships.incomingFriendRequests }
        assertEquals(FriendRequestState.ERROR_HANDLED, relationships.acceptFriend(TEAM).get(5, SECONDS))
    }

    @Test
    fun `blocking a friend ends the friendship`() {
        relationships.block(BOB)
        waitFor { BOB in relationships.blockedByMe }
        assertFalse(BOB in relationships.friends)
    }

    @Test
    fun `removing a friend`() {
        relationships.removeFriend(ALICE)
        waitFor { ALICE !in relationships.friends }
    }

    @Test
    fun `a group is muted, unmuted and left`() {
        val group = chat.getChannel(3)!!
        chat.updateMutedState(group, true)
        waitFor { chat.isMuted(group) }
        chat.updateMutedState(group, false)
        waitFor { !chat.isMuted(group) }
        chat.removePlayerFromChannel(3, ME)
        waitFor { chat.getChannel(3) == null }
    }

    @Test
    fun `message history is answered for a channel and fails for an unknown one`() {
        assertTrue(history(1) is ServerChatChannelMessagePacket)
        assertEquals(setOf(101L, 102L, 103L), chat.getMessages(1)!!.keys)
        assertFalse(chat.getMessages(1)!![103]!!.isRead)
        assertFalse(history(999) is ServerChatChannelMessagePacket)
        assertNull(chat.getMessages(999))
    }

    @Test
    fun `a pushed status change`() {
        assertEquals(ProfileStatus.OFFLINE, connection.profileManager.getStatus(BOB))
        Backend.get().setOnline(BOB, true)
        waitFor { connection.profileManager.getStatus(BOB) == ProfileStatus.ONLINE }
    }

    @Test
    fun `the ping proxy answers for a listening port and not for a closed one`() {
        val loopback = InetAddress.getLoopbackAddress()
        val server = ServerSocket(0, 1, loopback)
        assertTrue(ping(loopback.hostAddress, server.localPort) is ServerPingProxyResponsePacket)
        server.close()
        assertNull(ping(loopback.hostAddress, server.localPort))
    }

    @Test
    fun `a local session fails outside a world and opens in one`() {
        val sps = connection.spsManager
        assertFalse(startSession().get(5, SECONDS))
        assertEquals("Unable to open your world to LAN", sps.error)
        assertEquals(SPSState.CLOSED, sps.localState)
        TestGame.run("world")
        assertTrue(startSession().get(5, SECONDS))
        assertEquals(SPSState.ACTIVE, sps.localState)
        assertNull(sps.error)
        assertTrue(UpnpRouter.isMapped(sps.localSession!!.port))
    }

    private fun startSession() =
        connection.spsManager.startLocalSession(GameType.ADVENTURE, EnumDifficulty.NORMAL, false, UPnPPrivacy.INVITE_ONLY)

    private fun history(channelId: Long): Packet? {
        val answer = CompletableFuture<Optional<Packet>>()
        chat.retrieveRecentMessageHistory(channelId) { answer.complete(it) }
        return answer.get(5, SECONDS).orElse(null)
    }

    private fun ping(host: String, port: Int): Packet? {
        val answer = CompletableFuture<Optional<Packet>>()
        connection.send(ClientPingProxyPacket(host, port, MinecraftUtils.getCurrentProtocolVersion())) { answer.complete(it) }
        return answer.get(5, SECONDS).orElse(null)
    }

    private companion object {
        val ME: UUID = UUID.fromString("a01e3843-e521-3998-958a-f459800e4d11")
        val ALICE: UUID = UUID.fromString("808d186d-516d-4050-b8dd-380fff553326")
        val BOB: UUID = UUID.fromString("95b125f5-7d2b-4449-97c8-d4d6312cfae2")
        val CAROL: UUID = UUID.fromString("99ddecb5-0228-4a0e-9105-ac81e3500c98")
        val DAVE: UUID = UUID.fromString("84bc61cd-e11c-4e51-93c3-fa933d4bc3cb")
        val TEAM: UUID = UUID.fromString("9be50015-c6f8-45fa-b257-fca74490fb13")
    }
}
