/*
 * Checks that server-side changes reach the friends screen's lists: presence, a new group, a
 * renamed channel and new friend requests. It also checks that answers to an incoming request on
 * the Pending tab reach the relationship manager. Each test opens the screen with Kit and triggers
 * a change through Backend or a Tabs method. Because the effect shows up later, the test then
 * polls with waitFor.
 */
package gg.brivodor.gui.friends

import com.sparkuniverse.toolbox.chat.enums.ChannelType.GROUP_DIRECT_MESSAGE
import com.sparkuniverse.toolbox.chat.model.Channel
import gg.brivodor.connectionmanager.common.enums.RelationshipType.PENDING
import gg.brivodor.connectionmanager.common.packet.chat.ClientChatChannelCreatePacket
import gg.brivodor.connectionmanager.common.packet.relationships.ClientRelationshipCreatePacket
import gg.brivodor.gui.friends.Kit.run
import gg.brivodor.gui.friends.Kit.wait
import gg.brivodor.gui.friends.Kit.ALICE
import gg.brivodor.gui.friends.Kit.BOB
import gg.brivodor.gui.friends.Kit.CAROL
import gg.brivodor.gui.friends.Kit.FRANK
import gg.brivodor.gui.friends.Kit.ME
import gg.brivodor.gui.friends.Kit.TEAM
import gg.brivodor.TestGame.click
import gg.brivodor.gui.friends.Kit.clickBeside
import gg.brivodor.TestGame.texts
import gg.brivodor.TestGame.waitFor
import gg.brivodor.gui.friends.previews.Preview
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stub.backend.Backend

class FriendsUpdatesTest {
    private val relationships get() = Kit.connection.relationshipManager

    @Test
    fun `status, new channel, channel info and relationship updates reach the lists`() {
        val gui = Kit.open()
        waitFor { "gg that was close" in texts() }
        // The online count is kept as a baseline, so the check works whatever the seed puts
        // online. Bob coming online adds one row, and going offline restores the baseline.
        val online = gui.tabs.onlineTab.numItems()
        Backend.get().setOnline(BOB, true)
        waitFor { Kit.dot("Bob") == Kit.ONLINE }
        assertEquals(online + 1, gui.tabs.onlineTab.numItems())
        Backend.get().setOnline(BOB, false)
        waitFor { gui.tabs.onlineTab.numItems() == online && Kit.dot("Bob") != Kit.ONLINE }

        Backend.get().actAs(ALICE, ClientChatChannelCreatePacket(GROUP_DIRECT_MESSAGE, "Party", setOf(ME)))
        // A group created by Alice that includes the current user appears in the All list as a
        // Preview titled Party.
        waitFor { gui.tabs.allTab.scrollList.allChildren.any { (it as Preview).getTitle() == "Party" } }
        // Updating channel 3, the Builders group, renames its row in place.
        gui.tabs.updateChannelInfo(Channel(3, GROUP_DIRECT_MESSAGE, "Crafters", setOf(ME, ALICE)))
        wait(20)
        assertTrue("Crafters" in texts() && "Builders" !in texts())

        // An incoming request from TEAM adds exactly one row to Pending.
        val pending = gui.tabs.pendingTab.numItems()
        Backend.get().actAs(TEAM, ClientRelationshipCreatePacket(ME, PENDING))
        waitFor { gui.tabs.pendingTab.numItems() == pending + 1 }
    }

    @Test
    fun `pending lists incoming and outgoing requests, Accept, Deny and Block answer an incoming one`() {
        val gui = Kit.open()
        Kit.clickImage("arrow_right_4x7")
        wait(300) // Pending fades in
        click("Pending")
        wait(1100)
        assertTrue(texts().containsAll(listOf("Incoming Requests", "Carol", "Outgoing Requests", "Dave")))
        // Accepting moves Carol into the friends set, and her row leaves Pending.
        clickBeside("Carol", "Accept")
        waitFor { CAROL in relationships.friends && "Carol" !in texts() }

        Backend.get().actAs(FRANK, ClientRelationshipCreatePacket(ME, PENDING))
        waitFor { "Frank" in texts() }
        clickBeside("Frank", "Deny")
        waitFor { "Frank" !in texts() && FRANK !in relationships.incomingFriendRequests }
        wait() // the row leaves the list once it has slid out

        // Frank requests again. This time Block puts him in blockedByMe and in the Blocked tab.
        Backend.get().actAs(FRANK, ClientRelationshipCreatePacket(ME, PENDING))
        waitFor { "Frank" in texts() }
        clickBeside("Frank", "Block")
        waitFor { FRANK in relationships.blockedByMe }
        click("Blocked")
        wait(1100)
        assertTrue("Frank" in texts())
        // Back on Home, Carol's row shows now that she is a friend, and ALL is the selected tab.
        click("Home")
        wait(1100)
        waitFor { "Carol" in texts() }
        assertEquals(Tabs.Tab.ALL, gui.tabs.selectedTab)
    }
}
