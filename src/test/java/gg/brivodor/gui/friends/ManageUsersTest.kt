package gg.brivodor.gui.friends

import gg.brivodor.connectionmanager.common.enums.RelationshipType.PENDING
import gg.brivodor.connectionmanager.common.packet.chat.ClientChatChannelMemberRemovePacket
import gg.brivodor.connectionmanager.common.packet.relationships.ClientRelationshipCreatePacket
import gg.brivodor.gui.friends.Kit.run
import gg.brivodor.gui.friends.Kit.wait
import gg.brivodor.gui.friends.Kit.FRANK
import gg.brivodor.gui.friends.Kit.ME
import gg.brivodor.gui.friends.Kit.TEAM
import gg.brivodor.gui.friends.Kit.click
import gg.brivodor.gui.friends.Kit.texts
import gg.brivodor.gui.friends.Kit.waitFor
import gg.brivodor.gui.friends.message.ManageUsersModal
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import stub.backend.Backend

class ManageUsersTest {
    /** The member names the modal shows, top to bottom (the lists on the left are further left). */
    private fun members() = Kit.frame().filter { it.kind == "text" && it.x > 100 && it.text in setOf("Alice", "Bob", "Frank", "Player") }
        .sortedBy { it.y }.map { it.text }

    @Test
    fun `members but yourself, sorted by name, searched, updated, refreshed, closed by Done`() {
        val gui = Kit.open()
        waitFor { "Builders" in texts() }
        click("Builders")
        click("Members")
        waitFor { members() == listOf("Alice", "Bob", "Frank") }
        click("Search...")
        run("type bO")
        assertEquals(listOf("Bob"), members())
        repeat(2) { run("key 14") }
        assertEquals(listOf("Alice", "Bob", "Frank"), members())

        Backend.get().setOnline(FRANK, false)
        waitFor { Kit.dot("Frank") != Kit.ONLINE }
        Backend.get().actAs(FRANK, ClientChatChannelMemberRemovePacket(3, FRANK))
        waitFor { members() == listOf("Alice", "Bob") }
        Backend.get().actAs(TEAM, ClientRelationshipCreatePacket(ME, PENDING))
        waitFor { TEAM in Kit.connection.relationshipManager.incomingFriendRequests }
        wait(100)
        assertEquals(listOf("Alice", "Bob"), members())

        click("Done")
        waitFor { gui.window.children.none { it is ManageUsersModal } }
    }
}
