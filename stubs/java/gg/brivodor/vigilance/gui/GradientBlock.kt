// Stand-in for the settings-UI library's GradientBlock (vigilance): a vertical gradient, drawn as two bands.
package gg.brivodor.vigilance.gui

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import java.awt.Color

open class GradientBlock(private val startColor: Color, private val endColor: Color) : UIComponent() {
    override fun draw() {
        val x = left.toDouble()
        val y = top.toDouble()
        val mid = y + height / 2.0
        UIBlock.drawBlock(startColor, x, y, x + width, mid)
        UIBlock.drawBlock(endColor, x, mid, x + width, y + height)
        super.draw()
    }
}
