// Stand-in for the UI library's fonts (elementa): the game's fixed-width font, drawn through the frame recorder.
package gg.brivodor.elementa.font

import gg.brivodor.elementa.Draw
import net.minecraft.client.Minecraft
import java.awt.Color

object DefaultFonts {
    val VANILLA_FONT_RENDERER = FontProvider()
}

// Point size 10 is the game font at scale 1.
class FontProvider {
    fun width(text: String): Float =
        (Minecraft.func_71410_x()?.field_71466_p?.func_78256_a(text) ?: (text.length * 6)).toFloat()

    fun getStringWidth(string: String, pointSize: Float): Float = width(string) * pointSize / 10f

    fun getStringHeight(string: String, pointSize: Float): Float = 9f * pointSize / 10f

    fun drawString(string: String, color: Color, x: Float, y: Float, originalPointSize: Float, scale: Float, shadow: Boolean = true) {
        val s = scale * originalPointSize / 10f
        Draw.text(x, y, width(string) * s, 9f * s, string, color)
    }
}
