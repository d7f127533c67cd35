/*
 * Drives the friends screen end to end through Kit and TestGame: each test opens the screen
 * against the Backend's seeded users, then clicks, moves and types through text commands and reads
 * back what the last rendered frame shows. Click positions come from that frame, such as a text's
 * middle or an image beside a row's title, so every check relies on the layout that the preceding
 * wait let settle. Backend.actAs performs server-side actions as another user, and waitFor polls
 * until the screen or a manager shows their effect. After a tab change the tests wait 1100 ms, and
 * after a fade they wait 300 ms.
 */
package gg.brivodor.gui.friends

import com.sparkuniverse.toolbox.chat.model.Message
import gg.brivodor.TestGame
import gg.brivodor.connectionmanager.common.enums.RelationshipType.PENDING
import gg.brivodor.connectionmanager.common.packet.chat.ClientChatChannelMemberRemovePacket
import gg.brivodor.connectionmanager.common.packet.chat.ClientChatChannelMessageCreatePacket
import gg.brivodor.connectionmanager.common.packet.chat.ClientChatChannelMessageDeletePacket
import gg.brivodor.connectionmanager.common.packet.chat.ServerChatChannelMessagePacket
import gg.brivodor.connectionmanager.common.packet.relationships.ClientRelationshipCreatePacket
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.gui.friends.Kit.BOB
import gg.brivodor.gui.friends.Kit.FRANK
import gg.brivodor.gui.friends.Kit.ME
import gg.brivodor.gui.friends.Kit.TEAM
import gg.brivodor.TestGame.click
import gg.brivodor.gui.friends.Kit.clickImage
import gg.brivodor.TestGame.find
import gg.brivodor.gui.friends.Kit.run
import gg.brivodor.TestGame.texts
import gg.brivodor.gui.friends.Kit.wait
import gg.brivodor.TestGame.waitFor
import gg.brivodor.gui.friends.message.ManageUsersModal
import gg.brivodor.network.connectionmanager.chat.ChatManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stub.backend.Backend

class FriendsGuiTest {
    @Test
    fun `tabs switch, the search filters the selected list and case is ignored`() {
        val gui = Kit.open()
        // Both the channel list and the chat history must have arrived before the rows are
        // compared, hence the poll rather than a fixed wait.
        waitFor { "Announcements" in texts() && "gg that was close" in texts() }
        assertTrue(texts().containsAll(listOf("Home", "Online", "Builders", "Bob", "Alice")))
        click("Online")
        // The tab is only checked after the same 1100 ms that every tab change gets here. Online
        // holds Alice but not Bob, because the seed has only Alice online.
        wait(1100)
        assertEquals(Tabs.Tab.ONLINE, gui.tabs.selectedTab)
        assertTrue("Alice" in texts() && "Bob" !in texts())
        clickImage("search_16x")
        wait()
        // The query is upper case, yet it still hides Alice and keeps Bob once Home is selected.
        // The query also hides the Builders group, so the filter carries across tab changes and
        // ignores case.
        run("type BO")
        assertTrue("Alice" !in texts())
        click("Home")
        wait(1100)
        assertTrue("Bob" in texts() && "Alice" !in texts() && "Builders" !in texts())
        // The cancel image clears the query, and every row of Home returns.
        clickImage("cancel_16x")
        wait()
        assertTrue(texts().containsAll(listOf("Builders", "Bob", "Alice")))
    }

    @Test
    fun `the online count shows 99+ past 99`() {
        val gui = Kit.open()
        val list = gui.tabs.onlineTab.scrollList
        // The badge is whichever text sits on the Online label's row (same y) to the right of its
        // right edge. The 50 ms wait lets a frame reflect the children just added.
        fun count(): String {
            wait(50)
            val online = find("Online")
            return TestGame.frame().first { it.kind == "text" && it.x > online.x + online.w && it.y == online.y }.text
        }
        // The seed leaves one row in the online list, so the badge starts at 1.
        assertEquals("1", count())
        // 1 seeded row plus the first 98 fillers gives 99, shown as is. The 99th filler makes 100,
        // which shows as "99+".
        val fillers = List(99) { UIContainer() }
        fillers.dropLast(1).forEach { list.addChild(it) }
        assertEquals("99", count())
        list.addChild(fillers.last())
        assertEquals("99+", count())
        // Takes the fillers out again so the list holds only its real rows.
        fillers.forEach { list.removeChild(it) }
    }

    @Test
    fun `expanding fades in Pending then Blocked, collapsing fades them out and moves a selected one to Home, tabs fade bright on hover`() {
        val gui = Kit.open()
        // At the start Home is selected and drawn bright, while Online is unselected and dark.
        // These two colours are the reference for the fade checks.
        val dark = find("Online").color
        val bright = find("Home").color
        // Right after the mouse moves onto Online, its colour is no longer dark but not yet
        // bright, because the hover fades. After 300 ms the fade is complete.
        run("move ${find("Online").middle}")
        assertTrue(find("Online").color != bright)
        wait(300)
        assertEquals(bright, find("Online").color)
        run("move ${find("Home").middle}")
        wait(300)
        assertEquals(dark, find("Online").color)
        // Moving off the tabs leaves the selected Home tab bright.
        run("move 300 200")
        wait(300)
        assertEquals(bright, find("Home").color)
        // The right arrow expands the bar. After the 300 ms fade, Pending shows at the unselected
        // colour.
        clickImage("arrow_right_4x7")
        wait(300)
        val pending = find("Pending")
        val blocked = find("Blocked")
        assertEquals(dark, pending.color)
        // On Pending's row there must be some white text between Pending's right edge and
        // Blocked's left edge.
        assertTrue(TestGame.frame().any { it.kind == "text" && it.y == pending.y && it.x in pending.x + pending.w..blocked.x && it.color == "#ffffffff" })
        click("Blocked")
        wait(1100)
        assertTrue("Eve" in texts())
        // Right after collapsing, Blocked is still visible while it fades out. After 1100 ms the
        // selection has moved from Blocked to ALL, and Eve's row has gone with it.
        clickImage("arrow_left_4x7")
        assertTrue("Blocked" in texts())
        wait(1100)
        assertEquals(Tabs.Tab.ALL, gui.tabs.selectedTab)
        assertTrue("Blocked" !in texts() && "Eve" !in texts() && "Alice" in texts())
    }

    @Test
    fun `chat rows show the rendered first line cut at 32, unread tint and status, open the chat and toggle group picks`() {
        val gui = Kit.open()
        waitFor { "gg that was close" in texts() }
        // "**gg** that was _close_\nrematch tomorrow?" shows rendered, its first line only.
        assertTrue("Great, I will be on at eight, br..." in texts())
        // Kit.dot reads the small status block beside a row's title. Only Alice shows the ONLINE
        // colour.
        assertEquals(Kit.ONLINE, Kit.dot("Alice"))
        assertTrue(Kit.dot("Bob") != Kit.ONLINE)
        // allTab.get is keyed by channel id here: 1 is Alice's chat and 2 is Bob's, the same ids
        // that the packets and channel checks below use.
        val alice = gui.tabs.allTab.get(1)!!
        assertTrue(alice.hasUnreadState.get())
        assertFalse(gui.tabs.allTab.get(2)!!.hasUnreadState.get())
        click("Alice")
        wait(100)
        assertTrue("Alice: Hey! Are you online later?" in texts())
        assertEquals(1L, gui.currentMessageView?.preview?.channel?.id)
        // Opening the chat clears the unread flag, but not in the same frame, so the test polls
        // for it.
        waitFor { !alice.hasUnreadState.get() }

        // In group-creation mode each friend's chat gets its own plus image, next to the title
        // bar's plus image.
        gui.createGroup()
        wait(20)
        assertEquals(3, Kit.images("plus_16x").size) // the title bar's and one per friend's chat
        // Clicking Bob's plus adds him, and the plus turns into a checkmark. Clicking that
        // checkmark removes him again.
        run("click ${Kit.imageBeside("Bob", "plus_16x").middle}")
        assertEquals(listOf(BOB), gui.addedUsers.toList())
        run("click ${Kit.images("checkmark_8x6").single().middle}")
        assertTrue(gui.addedUsers.isEmpty())
        // Cancel leaves group creation and resets addingToGroup to null.
        click("Cancel")
        assertEquals(null, gui.addingToGroup.get())

        // Opened before the announcements' history came in, the row asks for it.
        val cached = ChatManager::class.java.getDeclaredField("messages").apply { isAccessible = true }
        (cached.get(Kit.connection.chatManager) as MutableMap<*, *>).remove(4L)
        Kit.open()
        // That row's preview only appears once the removed history for channel 4 has been fetched
        // again.
        waitFor { "Welcome! Invite your friends to ..." in texts() }
    }

    @Test
    fun `mute toggles and leaving a group asks first`() {
        Kit.open()
        // The new group has Bob as its only invited member. The row for it is looked up by its
        // name, Temp.
        Kit.connection.chatManager.createGroup(setOf(BOB), "Temp")
        waitFor { "Temp" in texts() }
        val channel = Kit.connection.chatManager.getChannels().values.first { it.name == "Temp" }
        clickImage("arrow_right_4x7")
        val temp = find("Temp")
        // The row is the last one, cut by the screen's bottom edge: its buttons are clicked near their top.
        fun inRow(text: String) = TestGame.frame().first { it.kind == "text" && it.text == text && it.y in temp.y..temp.y + 30 }
        // Clicks 2 px below the top of Temp's row at the given x. This keeps the click inside the
        // visible part of a row that the screen's edge cuts off.
        fun clickInRow(x: Float) = run("click ${x.toInt()} ${temp.y.toInt() + 2}")
        // The label flips to Unmute at once, while the manager's muted flag is set later, so the
        // test polls for the flag.
        clickInRow(inRow("Mute").x)
        assertEquals("Unmute", inRow("Unmute").text)
        waitFor { Kit.connection.chatManager.isMuted(channel) }
        clickInRow(inRow("Unmute").x)
        waitFor { !Kit.connection.chatManager.isMuted(channel) }
        // The cancel image beside Temp leaves the group. Leaving first asks for confirmation, and
        // the row and the channel only go after Confirm.
        clickInRow(Kit.imageBeside("Temp", "cancel_16x").x)
        wait(300)
        assertTrue("Are you sure you want to leave this" in texts())
        click("Confirm")
        wait(300)
        assertTrue("Temp" !in texts())
        waitFor { channel.id !in Kit.connection.chatManager.getChannels() }
    }

    @Test
    fun `a new message sets unread and moves its row up, its deletion falls back to the latest left, older ones never replace it`() {
        val gui = Kit.open()
        waitFor { "gg that was close" in texts() }
        // The rows start in this order: Builders above Bob above Alice.
        assertTrue(find("Builders").y < find("Bob").y && find("Bob").y < find("Alice").y)
        // The returned server packet carries the created message, and its id is needed later to
        // delete it.
        val ping = Backend.get().actAs(BOB, ClientChatChannelMessageCreatePacket(2, "ping")) as ServerChatChannelMessagePacket
        waitFor { "ping" in texts() }
        val bob = gui.tabs.allTab.get(2)!!
        assertTrue(bob.hasUnreadState.get())
        // A new message moves Bob's row above Builders.
        assertTrue(find("Bob").y < find("Builders").y)
        // This message goes straight to the row through onMessage. It must not replace "ping" as
        // the preview.
        bob.onMessage(Message(1, 2, BOB, "older", 0, true))
        assertTrue("ping" in texts())
        // Deleting "ping" falls back to the latest message left in that chat, and it also clears
        // the unread flag.
        Backend.get().actAs(BOB, ClientChatChannelMessageDeletePacket(2, ping.messages().single().id))
        waitFor { "gg that was close" in texts() }
        assertFalse(bob.hasUnreadState.get())

        // In the open chat a new message is read at once.
        click("Bob")
        // While Bob's chat is open, a new message from him shows up in the view without setting
        // unread.
        val yo = Backend.get().actAs(BOB, ClientChatChannelMessageCreatePacket(2, "yo")) as ServerChatChannelMessagePacket
        waitFor { "Bob: yo" in texts() }
        assertFalse(bob.hasUnreadState.get())
        // Deleting "yo" brings back the seed's latest preview.
        Backend.get().actAs(BOB, ClientChatChannelMessageDeletePacket(2, yo.messages().single().id))
        waitFor { "gg that was close" in texts() }
    }

    /** The member names the modal shows, top to bottom (the lists on the left are further left). */
    private fun members() = TestGame.frame().filter { it.kind == "text" && it.x > 100 && it.text in setOf("Alice", "Bob", "Frank", "Player") }
        .sortedBy { it.y }.map { it.text }

    @Test
    fun `members but yourself, sorted by name, searched, updated, refreshed, closed by Done`() {
        // The Members modal lists the group's members without the current user, sorted by name.
        val gui = Kit.open()
        waitFor { "Builders" in texts() }
        click("Builders")
        click("Members")
        waitFor { members() == listOf("Alice", "Bob", "Frank") }
        click("Search...")
        // A mixed-case query keeps only Bob.
        run("type bO")
        assertEquals(listOf("Bob"), members())
        // The test expects two presses of key 14 to bring back the full, unfiltered list.
        repeat(2) { run("key 14") }
        assertEquals(listOf("Alice", "Bob", "Frank"), members())

        // The status dot updates when Frank goes offline, and his row is still listed.
        Backend.get().setOnline(FRANK, false)
        waitFor { Kit.dot("Frank") != Kit.ONLINE }
        // Frank leaving channel 3, the Builders group, removes him from the modal.
        Backend.get().actAs(FRANK, ClientChatChannelMemberRemovePacket(3, FRANK))
        waitFor { members() == listOf("Alice", "Bob") }
        // An incoming friend request triggers an unrelated update. The waits below check that it
        // does not change the member list.
        Backend.get().actAs(TEAM, ClientRelationshipCreatePacket(ME, PENDING))
        waitFor { TEAM in Kit.connection.relationshipManager.incomingFriendRequests }
        wait(100)
        assertEquals(listOf("Alice", "Bob"), members())

        // Done removes the modal from the window, but not at once, so the test polls the window's
        // children.
        click("Done")
        waitFor { gui.window.children.none { it is ManageUsersModal } }
    }
}
