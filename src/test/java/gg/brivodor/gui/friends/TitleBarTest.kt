/*
 * Drives the title bar's plus menu and the name prompts it opens. The menu helper opens an option,
 * and the answers helper types names one by one, each followed by key 28. After each name it waits
 * for the reply text. The order of names matters because each reply comes from the first check the
 * name fails. The final state is then read back from the relationship manager, the tabs and the
 * chat manager.
 */
package gg.brivodor.gui.friends

import gg.brivodor.gui.friends.Kit.run
import gg.brivodor.gui.friends.Kit.wait
import gg.brivodor.gui.friends.Kit.ALICE
import gg.brivodor.gui.friends.Kit.BOB
import gg.brivodor.gui.friends.Kit.FRANK
import gg.brivodor.gui.friends.Kit.TEAM
import gg.brivodor.TestGame.click
import gg.brivodor.gui.friends.Kit.clickImage
import gg.brivodor.TestGame.texts
import gg.brivodor.gui.friends.Kit.typeLine
import gg.brivodor.TestGame.waitFor
import gg.brivodor.gui.friends.previews.BasicUserPreview
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TitleBarTest {
    private val relationships get() = Kit.connection.relationshipManager

    /**
     * Opens the plus menu and picks an option, waiting after each click so the menu and then the
     * prompt have appeared.
     */
    private fun menu(option: String) {
        clickImage("plus_16x")
        wait()
        click(option)
        wait()
    }

    /**
     * Each pair is typed as a whole line and must produce its message before the next name goes
     * in.
     */
    private fun answers(vararg expected: Pair<String, String>) = expected.forEach { (name, message) ->
        typeLine(name)
        waitFor { message in texts() }
    }

    @Test
    fun `New Friend checks an unknown name, a sent request, blocks both ways, friendship and yourself in that order`() {
        val gui = Kit.open()
        menu("New Friend")
        // Each name is chosen to fail one check, in the order the test name gives: an unknown
        // name, a sent request, blocked, blocked by, already friends, then yourself. Only Frank
        // passes and gets a request.
        answers(
            "Nobody" to "Username does not exist",
            "Dave" to "You have already send a request to Dave",
            "Eve" to "You cannot add users that you have blocked",
            "Mallory" to "You cannot add users that have you blocked",
            "Alice" to "You are already friends with Alice",
            "Player" to "You cannot add yourself",
            "Frank" to "Sent a friend request to Frank.",
        )
        assertTrue(FRANK in relationships.outgoingFriendRequests)
        // Pending holds the seed's incoming Carol and outgoing Dave, plus the new request to
        // Frank: 2 + 1 = 3.
        waitFor { gui.tabs.pendingTab.numItems() == 3 }
    }

    @Test
    fun `the burger menu opens and closes, Block Player and New Group run`() {
        val gui = Kit.open()
        clickImage("plus_16x")
        wait()
        // A second click on the plus image closes the menu again.
        assertTrue(texts().containsAll(listOf("New Friend", "New Group", "Block Player")))
        clickImage("plus_16x")
        wait()
        assertTrue("New Group" !in texts())

        menu("Block Player")
        // Blocking refuses an unknown name, players already blocked either way, and the current
        // user.
        answers(
            "Nobody" to "Username does not exist",
            "Eve" to "You have already blocked this player",
            "Mallory" to "This player has already blocked you",
            "Player" to "You can't block yourself",
        )
        // TEAM passes every check and lands in blockedByMe and in the Blocked tab's list.
        typeLine("BrivodorTeam")
        waitFor { TEAM in relationships.blockedByMe }
        assertTrue(gui.tabs.blockedTab.scrollList.allChildren.any { (it as BasicUserPreview).user == TEAM })
        run("click ${Kit.images("cancel_16x").last().middle}")
        wait()

        menu("New Group")
        // The plus beside each friend's name picks that friend. Creating a group also adds the
        // creator, so the members are the current user, Alice and Bob.
        for (name in listOf("Alice", "Bob")) run("click ${Kit.imageBeside(name, "plus_16x").middle}")
        assertEquals(setOf(ALICE, BOB), gui.addedUsers.toSet())
        click("Group name")
        run("type Duo")
        click("Create")
        waitFor { "Duo" in texts() }
        assertEquals(null, gui.addingToGroup.get())
        assertEquals(setOf(Kit.ME, ALICE, BOB), Kit.connection.chatManager.getChannels().values.single { it.name == "Duo" }.members)
    }
}
