/*
 * Checks the pause menu's Invite Friends button and the hosting flow behind it, using the Backend
 * and system properties that steer the UPnP check. Before each test the world is left, the UPnP
 * properties are cleared and compatibility is checked again, so each test starts from the default
 * state. holdBackend keeps the backend busy so that a session stays in its opening state for a set
 * time. Buttons and blocks are read from frame lines, whose fields after the kind are x, y, width,
 * height and then text or colour.
 */
package gg.brivodor.gui.sps

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.connectionmanager.common.packet.sps.ClientSPSSessionClosePacket
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.event.gui.GuiClickEvent
import gg.brivodor.event.gui.GuiKeyTypedEvent
import gg.brivodor.event.gui.GuiMouseScrolledEvent
import gg.brivodor.event.gui.GuiOpenEvent
import gg.brivodor.event.gui.InitGuiEvent
import gg.brivodor.gui.GuiIngameMenuEditor
import gg.brivodor.gui.friends.Kit.ALICE
import gg.brivodor.handlers.UPnPWrapper
import gg.brivodor.util.UUIDUtil
import gg.brivodor.vigilance.gui.VigilancePalette
import net.minecraft.client.Minecraft
import net.minecraft.world.GameType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import stub.backend.Backend
import java.util.UUID
import kotlin.math.abs

class PauseMenuTest {
    private val mc get() = Minecraft.func_71410_x()
    private val sps get() = Essential.getInstance().connectionManager.spsManager
    private fun run(command: String) = TestGame.run(command)
    private fun texts() = TestGame.texts().joinToString(" ")
    private fun inviteButton() = TestGame.lines("\"Invite Friends\"").single { it.startsWith("button") }
    /**
     * Two escapes close the pause menu and open it again, so it is rebuilt with the current state.
     */
    private fun reopenMenu() = run("esc").also { run("esc") }

    @BeforeEach
    fun leaveWorld() {
        TestGame.start()
        mc.func_147108_a(null)
        mc.func_71403_a(null)
        sps.localState // a session closes once its world is left
        System.clearProperty("brivodor.upnp.available")
        System.clearProperty("brivodor.upnp.externalIp")
        // Rechecks compatibility so that no UPnP result from an earlier test carries over.
        UPnPWrapper.checkCompatibility()
    }

    /** Keeps the backend busy for [ms]: packets sent meanwhile wait, so a local session stays OPENING. */
    private fun holdBackend(ms: Long) = Backend.get().receive(UUID.randomUUID(), ClientSPSSessionClosePacket()) { Thread.sleep(ms) }

    private fun hostWorld() {
        TestGame.click("Invite Friends")
        TestGame.click("Next")
    }

    /** What the screen shows with the mouse over the Invite Friends button. */
    private fun hovered(): String {
        run("move ${TestGame.find("Invite Friends").middle}")
        run("wait 50") // a button knows it is hovered from the frame before
        return texts()
    }

    /** Clicks the toggle in the row of the friend called [name]. */
    private fun toggle(name: String) {
        // Finds the 20 x 10 toggle track whose vertical middle (y + 5) lies within 4 of the name's
        // middle, then clicks its centre at x + 10, y + 5.
        val y = TestGame.find(name).middle.split(" ")[1].toFloat()
        val track = TestGame.lines("block").map { it.split(" ") }
            .first { it[3] == "20.0" && it[4] == "10.0" && abs(it[2].toFloat() + 5 - y) < 4 }
        run("click ${(track[1].toFloat() + 10).toInt()} ${(track[2].toFloat() + 5).toInt()}")
    }

    @Test
    fun inviteButtonSitsBesideTheNarrowedLanButtonAndIsEnabledInSingleplayerAndOnOtherServers() {
        run("world")
        run("esc")
        // In singleplayer the button is enabled and 98 wide, the same width as the Open to LAN
        // button beside it.
        assertTrue(inviteButton().matches(Regex("""button \d+ \d+ 98 20 "Invite Friends" enabled.*""")), inviteButton())
        assertTrue(" 98 20 \"Open to LAN\"" in TestGame.lines("\"Open to LAN\"").single())
        run("join play.example.test")
        run("esc")
        assertTrue(" enabled" in inviteButton())
    }

    @Test
    fun disabledButtonShowsItsReasonInABoxWhenHovered() {
        // On this joined world the button is disabled, and its reason only shows while the mouse
        // is over it.
        run("join world1.sps.localhost")
        run("esc")
        assertTrue(" disabled" in inviteButton())
        run("move 0 0")
        run("wait 50")
        assertFalse("Inviting Friends is not supported in this world" in texts())
        assertTrue("Inviting Friends is not supported in this world" in hovered())
        val button = inviteButton().split(" ")
        // The reason box starts 3 below the button's bottom edge and is 20 tall. A button at y 100
        // with height 20 puts the box top at 123.
        val boxTop = (button[2].toInt() + button[4].toInt() + 3).toFloat()
        assertTrue(TestGame.lines("block").any { it.split(" ")[2].toFloat() == boxTop && it.split(" ")[4] == "20.0" })
    }

    @Test
    fun disabledReasonsForAnUnsupportedRouterAnOpeningWorldAndBoth() {
        run("world")
        System.setProperty("brivodor.upnp.available", "false")
        UPnPWrapper.checkCompatibility()
        run("esc")
        // Opening the menu with UPnP reported unavailable gives the router reason.
        assertTrue("UPnP isn't supported on your router" in hovered())

        System.clearProperty("brivodor.upnp.available")
        UPnPWrapper.checkCompatibility()
        reopenMenu()
        // Holding the backend for 1500 ms keeps the new session opening, so the menu gives the
        // opening reason.
        holdBackend(1500)
        hostWorld()
        reopenMenu()
        assertTrue("Currently opening your world" in hovered())
        System.setProperty("brivodor.upnp.available", "false")
        UPnPWrapper.checkCompatibility()
        reopenMenu()
        // With both conditions true, the router reason is the one shown.
        assertTrue("UPnP isn't supported on your router" in hovered())
        // Lets the held start finish before the next test begins.
        run("wait 1600")
    }

    @Test
    fun hostingASingleplayerWorldOpensTheSettingsPaneWhereFriendsAreInvited() {
        run("world")
        run("esc")
        TestGame.click("Invite Friends")
        assertTrue("This world will be hosted" in texts())
        TestGame.click("Next")
        run("wait 1000")
        assertTrue("Your world is open to friends" in texts())
        // A newly hosted world uses SURVIVAL, and toggling Alice adds her to the invited users.
        assertEquals(GameType.SURVIVAL, sps.localSession!!.gameType)
        toggle("Alice")
        run("wait 300")
        assertEquals(setOf(ALICE), sps.invitedUsers)
        TestGame.click("Done")
        run("wait 100")
        assertFalse("Your world is open to friends" in texts())

        // A second open of Invite Friends shows World Settings, where privacy changes from Invite
        // only to Friends.
        reopenMenu()
        TestGame.click("Invite Friends")
        run("wait 200")
        assertTrue("World Settings" in texts())
        TestGame.click("Invite only")
        run("wait 100")
        TestGame.click("Friends")
        run("wait 300")
        assertEquals("FRIENDS", sps.localSession!!.privacy.name)
    }

    @Test
    fun onAServerTheInvitePaneSendsAndShowsThatServersInvites() {
        run("join play.example.test")
        run("esc")
        TestGame.click("Invite Friends")
        run("wait 200")
        toggle("Alice")
        TestGame.click("Done")
        run("wait 300")
        // On a multiplayer server, the invites are recorded for that server's address.
        assertEquals(setOf(ALICE), Essential.getInstance().connectionManager.socialManager.getInvitesOnServer("play.example.test").get())

        reopenMenu()
        TestGame.click("Invite Friends")
        run("wait 200")
        val on = "#%08x".format(VigilancePalette.accent.rgb)
        // Only Alice's toggle is drawn in the accent colour, which marks an on toggle.
        assertEquals(1, TestGame.lines(" 20.0 10.0 $on").size)
    }

    @Test
    fun progressDotsCycleWhileTheWorldOpens() {
        run("world")
        run("esc")
        // Holding for 3000 ms keeps the check running through all 25 samples, 100 ms apart. Each
        // distinct suffix is recorded when it changes, so the cycle ".", "..", "...", "" and back
        // to "." must appear in order.
        holdBackend(3000)
        hostWorld()
        val seen = mutableListOf<String>()
        repeat(25) {
            run("wait 100")
            Regex("Checking UPnP Compatibility(\\.*)").find(texts())?.groupValues?.get(1)
                ?.let { if (seen.lastOrNull() != it) seen += it }
        }
        assertTrue(seen.windowed(5).any { it == listOf(".", "..", "...", "", ".") }, seen.toString())
        run("wait 1500") // the start ends before the next test
    }

    @Test
    fun aFailedStartShowsTheErrorAndBack() {
        run("world")
        run("esc")
        // With UPnP reported unavailable, starting the world fails, and the screen shows sps.error
        // with a Back button.
        System.setProperty("brivodor.upnp.available", "false")
        hostWorld()
        run("wait 500")
        val texts = texts()
        assertTrue(sps.error!! in texts && "Back" in texts, texts)
    }

    @Test
    fun anUnreachablePingShowsThatUpnpIsNotVerifiedAndBack() {
        // An external address that the ping cannot reach ends the start with the unverified
        // message.
        System.setProperty("brivodor.upnp.externalIp", "127.0.0.2")
        run("world")
        run("esc")
        hostWorld()
        run("wait 800")
        val texts = texts()
        assertTrue("Unable to verify UPnP status." in texts && "Back" in texts, texts)
    }

    @Test
    fun popupWindowTakesKeysClampedScrollsAndClicksUntilTheScreenChanges() {
        run("world")
        run("esc")
        val menu = mc.field_71462_r
        val editor = GuiIngameMenuEditor()
        editor.editGuiIngameMenu(InitGuiEvent(menu, ArrayList()))
        val click = GuiClickEvent.Priority(menu, 10, 10, 0)
        // Before any popup content exists, a popup click is not cancelled.
        editor.actionPerformedInPopup(click)
        assertFalse(click.isCancelled)

        val got = mutableListOf<Any>()
        val window = GuiIngameMenuEditor::class.java.getDeclaredField("window").apply { isAccessible = true }.get(editor) as Window
        // A full-size container records every event that the editor passes to its window.
        UIContainer().constrain {
            width = 100.percent()
            height = 100.percent()
        }.apply {
            onMouseScroll { got += it.delta }
            onKeyType { _, keyCode -> got += keyCode }
            onMouseClick { got += "click" }
        } childOf window
        run("move 10 10")
        // Scroll amounts reach the window as their sign only: 5.0 becomes 1.0 and -3.0 becomes
        // -1.0.
        editor.mouseScrolled(GuiMouseScrolledEvent(menu, 5.0))
        editor.mouseScrolled(GuiMouseScrolledEvent(menu, -3.0))
        editor.keyTyped(GuiKeyTypedEvent(menu, 'a', 30))
        // Now the click hits the container, so the event is cancelled.
        editor.actionPerformedInPopup(click)
        assertTrue(click.isCancelled)
        assertEquals(listOf<Any>(1.0, -1.0, 30, "click"), got)

        // After the screen closes, further scrolls are not forwarded, so the list keeps its 4
        // entries.
        editor.guiClose(GuiOpenEvent(null))
        editor.mouseScrolled(GuiMouseScrolledEvent(menu, 1.0))
        assertEquals(4, got.size)
    }

    @Test
    fun eachServerTickPublishesTheStatusWhileTheSessionIsActive() {
        run("world")
        run("esc")
        hostWorld()
        run("wait 1000")
        run("esc")
        run("wait 200")
        // The Backend keeps each host's published status in a private map, which is read here. The
        // map must hold the server's current status JSON under the client's UUID.
        val statuses = Backend::class.java.getDeclaredField("sessionStatus").apply { isAccessible = true }.get(Backend.get()) as Map<*, *>
        assertEquals(mc.func_71401_C().func_147134_at().getJson(), statuses[UUIDUtil.getClientUUID()])
    }
}
