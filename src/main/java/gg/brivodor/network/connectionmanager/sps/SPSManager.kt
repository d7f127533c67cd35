/*
 * Drives the local shared-session lifecycle. startLocalSession moves state from CLOSED to OPENING
 * and then, on a pool thread, to ACTIVE or back to CLOSED through fail. A session and the server
 * it was opened on are recorded together. Every read of localState or localSession compares the
 * current func_71401_C() server with that record and tears the session down when they differ: it
 * unmaps the port if one was mapped and sends a close packet. Invite and privacy edits send a
 * copied session and store it only after the server accepts it.
 */
package gg.brivodor.network.connectionmanager.sps

import gg.brivodor.connectionmanager.common.packet.response.ResponseActionPacket
import gg.brivodor.connectionmanager.common.packet.sps.ClientSPSServerStatusPacket
import gg.brivodor.connectionmanager.common.packet.sps.ClientSPSSessionClosePacket
import gg.brivodor.handlers.UPnPWrapper
import gg.brivodor.network.connectionmanager.ConnectionManager
import gg.brivodor.upnp.UPnPPrivacy
import gg.brivodor.upnp.model.UPnPSession
import gg.brivodor.util.Multithreading
import net.minecraft.client.Minecraft
import net.minecraft.server.integrated.IntegratedServer
import net.minecraft.world.EnumDifficulty
import net.minecraft.world.GameType
import java.util.UUID
import java.util.concurrent.CompletableFuture

class SPSManager(private val connectionManager: ConnectionManager) {
    /**
     * Volatile because the pool thread and reply callbacks write it while other threads read it.
     */
    @Volatile
    private var state = SPSState.CLOSED

    @Volatile
    private var session: UPnPSession? = null

    /**
     * Compared by identity with the current func_71401_C() result.
     */
    private var sessionServer: IntegratedServer? = null

    /**
     * While null, isSpsAddress is false for every address.
     */
    internal var spsDomain: String? = null

    // why the last start failed
    var error: String? = null
        private set

    // a session closes once its world is left
    val localState: SPSState
        get() {
            closeIfWorldLeft()
            return state
        }

    val localSession: UPnPSession?
        get() {
            closeIfWorldLeft()
            return session
        }

    val invitedUsers: Set<UUID>
        get() = localSession?.invites ?: emptySet()

    fun isSpsAddress(address: String): Boolean {
        val domain = spsDomain ?: return false
        // The port is dropped and the host lowercased, so with domain "sps.test",
        // "A.SPS.test:25565" becomes "a.sps.test" and matches; "sps.test" alone does not, because
        // of the leading dot.
        return address.substringBefore(':').lowercase().endsWith(".$domain")
    }

    fun updateServerStatusResponse(json: String) = connectionManager.send(ClientSPSServerStatusPacket(json))

    // Opens the world to LAN on the calling thread (the game's), then maps the port and registers the session.
    fun startLocalSession(gameType: GameType, difficulty: EnumDifficulty, cheats: Boolean, privacy: UPnPPrivacy): CompletableFuture<Boolean> {
        val result = CompletableFuture<Boolean>()
        // The old error is cleared and OPENING is set before any work, so callers see the attempt
        // in progress.
        error = null
        state = SPSState.OPENING
        val server = Minecraft.func_71410_x().func_71401_C()
        // A null server or a non-numeric result leaves port null.
        val port = server?.func_71206_a(gameType, cheats)?.toIntOrNull()
        if (port == null) {
            fail(result, "Unable to open your world to LAN")
            return result
        }
        Multithreading.runAsync {
            // When UPnPWrapper.ICE is set, no port is mapped; otherwise a failed mapping ends the
            // attempt.
            if (!UPnPWrapper.ICE && !UPnPWrapper.mapPort(port)) {
                fail(result, "Unable to open your world's port through UPnP")
                return@runAsync
            }
            // The ip is null under ICE, which later tells closing code that no port was mapped;
            // the session starts with no invites.
            val newSession = UPnPSession(if (UPnPWrapper.ICE) null else UPnPWrapper.ip, port, gameType, difficulty, cheats, privacy, emptySet())
            connectionManager.send(newSession.toPacket()) {
                val answer = it.orElse(null) as? ResponseActionPacket
                // Session, server and ACTIVE are set together only on success.
                if (answer?.success() == true) {
                    session = newSession
                    sessionServer = server
                    state = SPSState.ACTIVE
                    result.complete(true)
                } else {
                    // The port is unmapped only when this attempt mapped it.
                    if (newSession.ip != null) UPnPWrapper.closePort(port)
                    // Uses the server's error text, or a fixed message when no action reply came.
                    fail(result, answer?.errorMessage() ?: "The server did not answer")
                }
            }
        }
        return result
    }

    fun updateInvitedUsers(users: Set<UUID>) {
        // Does nothing when there is no session, including when the world was just left.
        localSession?.let { update(it.copy(invites = users)) }
    }

    fun setPrivacy(privacy: UPnPPrivacy) {
        localSession?.let { update(it.copy(privacy = privacy)) }
    }

    private fun update(updated: UPnPSession) = connectionManager.send(updated.toPacket()) {
        // The session != null check stops a reply that arrives after a close from bringing the
        // session back.
        if ((it.orElse(null) as? ResponseActionPacket)?.success() == true && session != null) session = updated
    }

    private fun fail(result: CompletableFuture<Boolean>, reason: String) {
        // Leaves session untouched; the future completes with false rather than failing.
        error = reason
        state = SPSState.CLOSED
        result.complete(false)
    }

    private fun closeIfWorldLeft() {
        val open = session ?: return
        // Same server object means the world is still open, so nothing is torn down.
        if (Minecraft.func_71410_x().func_71401_C() === sessionServer) return
        // Cleared before the close packet is sent, so the next getter call returns at the first
        // check.
        session = null
        sessionServer = null
        state = SPSState.CLOSED
        if (open.ip != null) UPnPWrapper.closePort(open.port)
        connectionManager.send(ClientSPSSessionClosePacket())
    }
}
