/*
 * Places buttons on a fresh WindowScreen and checks what the game draws by reading records of the
 * last frame through TestGame. colours pulls the border, content and label colours of one styled
 * button from those records. The tests move the pointer, wait game time and click. They then
 * compare colours as ARGB hex strings, texture rows and click counts.
 */
package gg.brivodor.gui.common

import gg.brivodor.TestGame
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.WindowScreen
import gg.brivodor.elementa.dsl.*
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.vigilance.gui.VigilancePalette
import net.minecraft.client.Minecraft
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.awt.Color

/** The styled and the vanilla-style buttons, placed on a screen of their own. */
class ButtonsTest {
    private val screen = object : WindowScreen() {}
    /**
     * JUnit creates a new instance per test by default, so both the count and the screen start
     * fresh.
     */
    private var clicks = 0

    @BeforeEach
    fun open() {
        // Only the first call starts the game; each test then opens its own screen with
        // func_147108_a.
        TestGame.start()
        Minecraft.func_71410_x().func_147108_a(screen)
    }

    /**
     * Every component gets a 100x20 box; for example, a button at (10, 55) spans x 10 to 110 and y
     * 55 to 75.
     */
    private fun <T : UIComponent> T.at(x: Int, y: Int) = constrain {
        this.x = x.pixels()
        this.y = y.pixels()
        width = 100.pixels()
        height = 20.pixels()
    } childOf screen.window

    /**
     * Formats the ARGB value as eight lowercase hex digits, for example opaque white as
     * "#ffffffff".
     */
    private fun hex(color: Color) = "#%08x".format(color.rgb)

    /** The colours of the border block, the content block and the label of the button at [y]. */
    private fun colours(y: Int): List<String> {
        val frame = TestGame.run("screen").lines()
        // The label check picks "Style n" with n = (y - 5) / 25, so y 55 picks "Style 2". first
        // throws, failing the test, when a record is missing.
        return listOf("block 10.0 $y.0 100.0 20.0 ", "block 11.0 ${y + 1}.0 98.0 18.0 ", "text ").map { start ->
            frame.first { it.startsWith(start) && (start != "text " || "\"Style ${(y - 5) / 25}\"" in it) }.substringAfterLast(' ')
        }
    }

    @Test
    fun styledButtonsShowTheirColoursAndClickOnlyWhileEnabled() {
        // Button i sits at y = 5 + 25i, so styles 0 to 7 occupy y 5 to 200.
        val buttons = (0..7).map { StyledButton(it, "Style $it") { clicks++ }.at(10, 5 + 25 * it) }
        // The point (420, 235) lies outside every button, which gives the unhovered colours.
        TestGame.run("move 420 235")
        assertEquals(listOf(VigilancePalette.accent, VigilancePalette.darkBackground, VigilancePalette.brightText).map(::hex), colours(5))
        // y 155 is style 6, which shows warning colours for both border and content.
        assertEquals(listOf(VigilancePalette.warning, VigilancePalette.warning, VigilancePalette.brightText).map(::hex), colours(155))

        // Hovering animates to the hovered colours; leaving animates back.
        TestGame.run("move 60 60")
        TestGame.run("wait 1000")
        // (60, 60) falls inside style 2's box at y 55 to 75, and a wait of 1000 lets the animation
        // settle.
        assertEquals(listOf(EssentialPalette.ACCENT_HOVER, EssentialPalette.ACCENT_HOVER, VigilancePalette.brightText).map(::hex), colours(55))
        TestGame.run("move 420 235")
        TestGame.run("wait 1000")
        assertEquals(hex(VigilancePalette.accent), colours(55)[0])

        // Style 4's disabled colours show at once; a disabled button does not click.
        buttons[4].enabled = false
        TestGame.run("wait 20")
        // y 105 is style 4.
        assertEquals(listOf(VigilancePalette.outline.darker(), VigilancePalette.background.darker(), VigilancePalette.darkText).map(::hex), colours(105))
        // (60, 115) is the middle of style 4's box.
        TestGame.run("click 60 115")
        assertEquals(0, clicks)
        buttons[4].enabled = true
        // With the extra argument 1 the click does not count, even with the button enabled.
        TestGame.run("click 60 115 1")
        assertEquals(0, clicks)
        TestGame.run("click 60 115")
        // y 4 is just above style 0's box, so this click hits nothing and the count stays at 1.
        TestGame.run("click 60 4")
        assertEquals(1, clicks)
        buttons[4].setButtonText("Renamed")
        TestGame.run("wait 20")
        assertTrue(TestGame.lines("\"Renamed\"").isNotEmpty())
    }

    @Test
    fun vanillaButtonDrawsItsRowAndReadsLoadingAfterItsAction() {
        val button = VanillaButton("Go") { clicks++ }.at(200, 100)
        // Reads the texture region of the image record at the button's position, such as
        // "0,66-50,86".
        fun rows() = TestGame.lines("image 200.0 100.0 50.0 20.0 ").map { it.substringAfterLast(' ') }
        TestGame.run("move 420 235")
        // The idle, hovered and disabled rows start at 66, 86 and 46, each 20 px tall.
        assertEquals(listOf("0,66-50,86"), rows())
        TestGame.run("move 250 110")
        assertEquals(listOf("0,86-50,106"), rows())
        button.enabled = false
        TestGame.run("click 250 110")
        // A disabled button shows its disabled row even under the pointer, and the click does not
        // count.
        assertEquals(listOf("0,46-50,66"), rows())
        assertEquals(0, clicks)

        button.enabled = true
        TestGame.run("click 250 110 1")
        assertEquals(0, clicks)
        TestGame.run("click 250 110")
        assertEquals(1, clicks)
        // After its action runs, the button's label reads "Loading...".
        assertTrue(TestGame.lines("\"Loading...\"").isNotEmpty())
    }
}
