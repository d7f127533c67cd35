// Stand-in for the UI library's draw effects (elementa).
package gg.brivodor.elementa.effects

import gg.brivodor.elementa.Draw
import gg.brivodor.elementa.Rect
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.state.State
import java.awt.Color

abstract class Effect {
    open fun afterDraw(component: UIComponent) {}
}

/**
 * drawInsideChildren is ignored here and the outline is always drawn outside, after the component;
 * the library's effect honours the flag.
 */
class OutlineEffect(
    private val color: Color, private val width: Float, val drawInsideChildren: Boolean = false,
) : Effect() {
    private var colorState: State<Color>? = null

    fun bindColor(state: State<Color>) = apply { colorState = state }

    override fun afterDraw(component: UIComponent) {
        val c = colorState?.get() ?: color
        val l = component.left
        val t = component.top
        val w = component.getWidth()
        val h = component.getHeight()
        Draw.block(l - width, t - width, w + 2 * width, width, c)
        Draw.block(l - width, t + h, w + 2 * width, width, c)
        Draw.block(l - width, t, width, h, c)
        Draw.block(l + w, t, width, h, c)
    }
}

class ScissorEffect(private val customBoundingBox: UIComponent? = null) : Effect() {
    internal fun bounds(component: UIComponent): Rect {
        val c = customBoundingBox ?: component
        return Rect(c.left, c.top, c.right, c.bottom)
    }
}
