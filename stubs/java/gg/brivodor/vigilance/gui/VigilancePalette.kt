// Stand-in for the settings-UI library's colour palette (vigilance).
package gg.brivodor.vigilance.gui

import java.awt.Color

// Callers use both forms: the field (`brightText`) and the getter function (`getBrightText()`).
object VigilancePalette {
    @JvmField val brightText = Color(255, 255, 255)
    val midText = Color(187, 187, 187)
    @JvmField val darkText = Color(151, 151, 151)
    val modalBackground = Color(0, 0, 0)
    @JvmField val background = Color(24, 24, 24)
    @JvmField val darkBackground = Color(17, 17, 17)
    @JvmField val lightBackground = Color(34, 34, 34)
    @JvmField val highlight = Color(50, 50, 50)
    @JvmField val darkHighlight = Color(38, 38, 38)
    @JvmField val brightHighlight = Color(72, 72, 72)
    @JvmField val accent = Color(1, 165, 82)
    val warning = Color(204, 51, 51)
    val outline = Color(60, 60, 60)
    @JvmField val darkDivider = Color(41, 41, 41)
    val brightDivider = Color(85, 85, 85)

    fun getBrightText() = brightText
    fun getDarkText() = darkText
    fun getBackground() = background
    fun getDarkBackground() = darkBackground
    fun getLightBackground() = lightBackground
    fun getHighlight() = highlight
    fun getDarkHighlight() = darkHighlight
    fun getBrightHighlight() = brightHighlight
    fun getAccent() = accent
    fun getDarkDivider() = darkDivider
    fun getScrollBar() = Color(70, 70, 70)
}
