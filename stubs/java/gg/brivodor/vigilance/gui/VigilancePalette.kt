// Stand-in for the settings-UI library's colour palette (vigilance).
package gg.brivodor.vigilance.gui

import java.awt.Color

/** Both forms are called: the property (`brightText`) and the getter function (`getBrightText()`). */
object VigilancePalette {
    @get:JvmName("brightText0") val brightText = Color(255, 255, 255)
    val midText = Color(187, 187, 187)
    @get:JvmName("darkText0") val darkText = Color(151, 151, 151)
    val modalBackground = Color(0, 0, 0)
    @get:JvmName("background0") val background = Color(24, 24, 24)
    @get:JvmName("darkBackground0") val darkBackground = Color(17, 17, 17)
    @get:JvmName("lightBackground0") val lightBackground = Color(34, 34, 34)
    @get:JvmName("highlight0") val highlight = Color(50, 50, 50)
    @get:JvmName("darkHighlight0") val darkHighlight = Color(38, 38, 38)
    @get:JvmName("brightHighlight0") val brightHighlight = Color(72, 72, 72)
    @get:JvmName("accent0") val accent = Color(1, 165, 82)
    val warning = Color(204, 51, 51)
    val outline = Color(60, 60, 60)
    @get:JvmName("darkDivider0") val darkDivider = Color(41, 41, 41)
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
