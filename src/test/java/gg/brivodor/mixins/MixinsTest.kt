/*
 * Checks that GUI and render events reach subscribers with the values and in the order the game
 * produces them, alongside a screen that records its own draw, click and key calls.
 * RecordingScreen and every Recorder append to the shared companion log. Before each test the game
 * is started, crash is reset and the log emptied; recorders added through record are unregistered
 * afterwards. input() strips per-frame draw and render entries so that only input events remain to
 * compare. Two further tests check a crash report's screen-render section and the
 * PLAYER_MODEL_FLAG accessor.
 */
package gg.brivodor.mixins

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.event.gui.GuiClickEvent
import gg.brivodor.event.gui.GuiDrawScreenEvent
import gg.brivodor.event.gui.GuiKeyTypedEvent
import gg.brivodor.event.gui.GuiMouseDraggedEvent
import gg.brivodor.event.gui.GuiMouseScrolledEvent
import gg.brivodor.event.gui.GuiOpenEvent
import gg.brivodor.event.gui.InitGuiEvent
import gg.brivodor.event.render.RenderTickEvent
import gg.brivodor.lib.kbrewster.eventbus.Subscribe
import gg.brivodor.mixins.transformers.entity.player.EntityPlayerAccessor
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiScreen
import net.minecraft.entity.player.EntityPlayer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class MixinsTest {
    /** A screen that logs what reaches it, and throws while drawing when [crash] is set. */
    class RecordingScreen : GuiScreen() {
        override fun func_73863_a(mouseX: Int, mouseY: Int, partialTicks: Float) {
            // check throws "draw failed" on every draw while crash is set, which is what the
            // crash-report test relies on.
            check(!crash) { "draw failed" }
            log += "screen draw"
        }

        override fun func_73864_a(mouseX: Int, mouseY: Int, mouseButton: Int) {
            log += "screen click $mouseX $mouseY $mouseButton"
        }

        override fun func_73869_a(typedChar: Char, keyCode: Int) {
            log += "screen key $typedChar $keyCode"
        }
    }

    /**
     * cancel picks which handler cancels its event: "priority" cancels the priority click, "click"
     * the normal one, and null cancels nothing.
     */
    class Recorder(private val cancel: String? = null) {
        @Subscribe fun open(e: GuiOpenEvent) { log += "open" }
        @Subscribe fun init(e: InitGuiEvent) { log += "init" }
        @Subscribe fun drawPriority(e: GuiDrawScreenEvent.Priority) { log += "draw priority ${e.isPost} ${e.partialTicks}" }
        @Subscribe fun draw(e: GuiDrawScreenEvent) { log += "draw ${e.isPost}" }
        @Subscribe fun key(e: GuiKeyTypedEvent) { log += "key ${e.typedChar} ${e.keyCode}" }
        @Subscribe fun scroll(e: GuiMouseScrolledEvent) { log += "scroll ${e.amount}" }
        @Subscribe fun drag(e: GuiMouseDraggedEvent) {
            // Logs true/false for the time since the last click and for the screen's type rather
            // than their values, so the expected text stays fixed.
            log += "drag ${e.mouseX} ${e.mouseY} ${e.clickedMouseButton} ${e.timeSinceLastClick >= 0} ${e.screen is RecordingScreen}"
        }
        @Subscribe fun renderTick(e: RenderTickEvent) { log += "render ${e.isPre} ${e.partialTicksMenu} ${e.partialTicksInGame}" }

        @Subscribe fun clickPriority(e: GuiClickEvent.Priority) {
            log += "click priority"
            e.isCancelled = cancel == "priority"
        }

        @Subscribe fun click(e: GuiClickEvent) {
            log += "click ${e.mouseX} ${e.mouseY} ${e.button}"
            e.isCancelled = cancel == "click"
        }
    }

    companion object {
        /**
         * The screen is opened by class name through SCREEN, so the test cannot hand it an
         * instance; it and the recorders write to this static list instead.
         */
        val log = mutableListOf<String>()
        var crash = false
        /**
         * The binary name of the nested class, with $ separating it from MixinsTest.
         */
        const val SCREEN = "gg.brivodor.mixins.MixinsTest\$RecordingScreen"
    }

    private val recorders = mutableListOf<Recorder>()

    private fun record(recorder: Recorder = Recorder()) {
        Essential.EVENT_BUS.register(recorder)
        recorders += recorder
    }

    /**
     * Draw and render entries come every frame, so they are removed before input events are
     * compared.
     */
    private fun input() = log.filterNot { it.startsWith("draw") || it.startsWith("render") || it == "screen draw" }

    @BeforeEach
    fun start() {
        TestGame.start()
        crash = false
        log.clear()
    }

    @AfterEach
    fun stop() {
        // Without this, a recorder from one test would go on logging into the next.
        recorders.forEach(Essential.EVENT_BUS::unregister)
    }

    @Test
    fun `a crash category's pruned stack trace shows readable method names`() {
        crash = true
        val report = TestGame.run("open $SCREEN")
        // The "" default gives an empty category when the header is missing, so the assertions
        // fail and print the whole report.
        val category = report.substringAfter("-- Screen render details --", "")
        assertTrue("at net.minecraft.client.renderer.EntityRenderer.updateCameraAndRender(" in category, report)
        assertTrue("at net.minecraft.client.Minecraft.runGameLoop(" in category, report)
        // No name starting with func_ may remain in the category.
        assertFalse("func_" in category, report)
    }

    @Test
    fun `the accessor reads PLAYER_MODEL_FLAG`() {
        // The field is static, hence get(null); assertSame requires the accessor to return that
        // very object.
        val flag = EntityPlayer::class.java.getDeclaredField("PLAYER_MODEL_FLAG").apply { isAccessible = true }.get(null)
        assertSame(flag, EntityPlayerAccessor.getPlayerModelFlag())
    }

    @Test
    fun `drag and render tick events carry the values the game passed`() {
        Minecraft.func_71410_x().func_71403_a(null) // out of a world: the game isn't paused, one partial tick for both
        record()
        TestGame.run("open $SCREEN")
        // Moving the cursor first, then clearing the log, keeps the move's events out of what is
        // compared.
        TestGame.run("move 5 6")
        log.clear()
        TestGame.run("drag 30 40 1")
        assertEquals(listOf("drag 30 40 1 true true"), input().filter { it.startsWith("drag") })
        // each frame: render tick pre, the screen drawn with the timer's partial ticks, render tick post
        val frames = log.filter { it.startsWith("render") || it.startsWith("draw priority") }.chunked(4)
        assertTrue(frames.isNotEmpty())
        for ((pre, drawPre, drawPost, post) in frames) {
            // The partial ticks are the last space-separated token, e.g. "draw priority false 0.5"
            // gives "0.5".
            val partialTicks = drawPre.substringAfterLast(' ')
            assertEquals("draw priority true $partialTicks", drawPost)
            // With the game unpaused, both partial-tick values of the render tick equal the
            // draw's.
            assertEquals("render true $partialTicks $partialTicks", pre)
            assertEquals("render false $partialTicks $partialTicks", post)
        }
    }

    @Test
    fun `GUI events reach subscribers in order, the priority click first`() {
        record()
        TestGame.run("open $SCREEN")
        // Partial ticks vary per frame, so they are cut from the draw priority entries before
        // comparing.
        assertEquals(listOf("open", "init", "draw priority false", "draw false", "screen draw", "draw true", "draw priority true"),
            log.filterNot { it.startsWith("render") }.map { if (it.startsWith("draw priority")) it.substringBeforeLast(' ') else it })
        TestGame.run("move 10 20")
        log.clear()
        TestGame.run("click 10 20")
        TestGame.run("type a")
        TestGame.run("scroll -2")
        // The priority click comes before the normal one, and each event is logged before the
        // screen's own handler; the scroll amount is logged as a float, so -2 appears as -2.0.
        assertEquals(listOf("click priority", "click 10 20 0", "screen click 10 20 0", "key a 0", "screen key a 0", "scroll -2.0"), input())
    }

    @Test
    fun `a cancelled click doesn't reach the screen`() {
        val priority = Recorder("priority")
        record(priority)
        TestGame.run("open $SCREEN")
        TestGame.run("move 10 20")
        log.clear()
        TestGame.run("click 10 20")
        // Cancelling at priority stops both the normal click subscriber and the screen.
        assertEquals(listOf("click priority"), input())
        Essential.EVENT_BUS.unregister(priority)
        record(Recorder("click"))
        log.clear()
        TestGame.run("click 10 20")
        // Cancelling the normal click still lets the priority event through but keeps the click
        // from the screen.
        assertEquals(listOf("click priority", "click 10 20 0"), input())
    }
}
