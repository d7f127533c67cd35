package gg.brivodor.gui.common

import gg.brivodor.TestGame
import gg.brivodor.elementa.WindowScreen
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.gui.common.modal.ConfirmationModal
import gg.brivodor.gui.sps.ScreenText
import gg.brivodor.vigilance.gui.VigilancePalette
import net.minecraft.client.Minecraft
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.awt.Color

class ModalTest {
    private val screen = object : WindowScreen() {}
    private var clicks = 0

    @BeforeEach
    fun open() {
        TestGame.start()
        Minecraft.func_71410_x().func_147108_a(screen)
    }

    private fun hex(color: Color) = "#%08x".format(color.rgb)
    private fun backdropAlpha() = TestGame.lines("block 0.0 0.0 427.0 240.0 #").last().substringAfterLast('#').take(2).toInt(16)
    private fun texts() = ScreenText.texts()

    @Test
    fun confirmationModalFadesInCentredAndRunsItsCallbacks() {
        StyledButton(0, "Beneath") { clicks++ }.constrain {
            width = 60.pixels()
            height = 20.pixels()
        } childOf screen.window
        var confirmed: String? = null
        var cancelled = 0
        ConfirmationModal("Host it?", confirmButtonText = "Yes", cancelButtonText = "No",
            onCancel = { cancelled++ }, onConfirm = { confirmed = it }).childOf(screen.window).fadeIn()
        TestGame.run("move 420 235")
        assertTrue(backdropAlpha() < 150)
        TestGame.run("wait 600")
        assertEquals(150, backdropAlpha())
        assertTrue("Host it? Yes No" in texts())
        // The box (darkHighlight border) is 250 + 2 px wide and centred in the 427 px window.
        assertTrue(TestGame.lines(" 252.0 ").any { it.startsWith("block 87.5 ") && it.endsWith(hex(VigilancePalette.darkHighlight)) })

        // The backdrop takes the click meant for the button beneath it.
        TestGame.run("click 10 10")
        assertEquals(0, clicks)
        ScreenText.click("Yes")
        assertEquals("", confirmed)
        assertEquals(0, cancelled)
        TestGame.run("wait 600")
        assertFalse("Host it?" in texts())
        assertTrue(screen.window.children.size == 1)
        TestGame.run("click 10 10")
        assertEquals(1, clicks)
    }

    @Test
    fun hiddenConfirmButtonLeavesCancelAndTheTextFollowsItsState() {
        val name = BasicState("Bob")
        var cancelled = 0
        val modal = ConfirmationModal(onCancel = { cancelled++ }).bindConfirmationText(name.map { "Block $it?" })
            .childOf(screen.window)
        modal.hideConfirmButton()
        TestGame.run("wait 20")
        assertTrue("Block Bob? Cancel" in texts())
        assertFalse("Confirm" in texts())
        name.set("Alice")
        modal.confirmationTextState.set(modal.confirmationTextState.get() + ".")
        TestGame.run("wait 20")
        assertTrue("Block Alice?." in texts())
        // Alone, the cancel button sits in the middle of the window.
        assertTrue(ScreenText.middle("Cancel").substringBefore(' ').toInt() in 211..216)

        ScreenText.click("Cancel")
        assertEquals(1, cancelled)
        TestGame.run("wait 600")
        assertTrue(screen.window.children.isEmpty())
    }

    @Test
    fun highlightedBlockWrapsItsChildrenAndHighlightsOnHover() {
        HighlightedBlock(VigilancePalette.background, VigilancePalette.highlight, highlightHoverColor = VigilancePalette.accent, padding = 2f).apply {
            constrain {
                x = 100.pixels()
                y = 100.pixels()
            }
            constrainBasedOnChildren()
            UIBlock(Color.RED).constrain {
                width = 30.pixels()
                height = 10.pixels()
            } childOf this
        } childOf screen.window
        TestGame.run("move 0 0")
        assertTrue(TestGame.lines("block 100.0 100.0 34.0 14.0 ${hex(VigilancePalette.highlight)}").isNotEmpty())
        assertTrue(TestGame.lines("block 102.0 102.0 30.0 10.0 ${hex(Color.RED)}").isNotEmpty())
        TestGame.run("move 110 105")
        TestGame.run("wait 1000")
        assertTrue(TestGame.lines("block 100.0 100.0 34.0 14.0 ${hex(VigilancePalette.accent)}").isNotEmpty())
    }
}
