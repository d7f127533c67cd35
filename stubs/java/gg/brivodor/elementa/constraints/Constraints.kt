// Stand-in for the UI library's constraints (elementa).
package gg.brivodor.elementa.constraints

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.Constraint.Axis
import java.awt.Color

// For X and Y the value is the absolute position on screen; for WIDTH and HEIGHT a size.
fun interface Constraint {
    enum class Axis { X, Y, WIDTH, HEIGHT }

    /**
     * Computed afresh on each call in this stub; Elementa's constraints cache their value and
     * recompute it only after being marked for recalculation.
     */
    fun get(component: UIComponent, axis: Axis): Float

    fun ceil(): Constraint = Constraint { component, axis -> kotlin.math.ceil(get(component, axis)) }
}

fun interface ColorConstraint {
    fun getColor(component: UIComponent): Color
}

class UIConstraints {
    var x: Constraint = PixelConstraint(0f)
    var y: Constraint = PixelConstraint(0f)
    var width: Constraint = PixelConstraint(0f)
    var height: Constraint = PixelConstraint(0f)
    var textScale: Constraint = PixelConstraint(1f)
    var color = ColorConstraint { Color.WHITE }
}

internal val Axis.isX get() = this == Axis.X || this == Axis.WIDTH
internal val Axis.size get() = if (isX) Axis.WIDTH else Axis.HEIGHT
internal fun UIComponent.start(axis: Axis) = if (axis.isX) left else top
internal fun UIComponent.size(axis: Axis) = if (axis.isX) getWidth() else getHeight()

class PixelConstraint(
    val value: Float, val alignOpposite: Boolean = false, val alignOutside: Boolean = false,
) : Constraint {
    override fun get(component: UIComponent, axis: Axis): Float {
        if (axis == Axis.WIDTH || axis == Axis.HEIGHT) return value
        val p = component.parent
        return when {
            !alignOpposite && !alignOutside -> p.start(axis) + value
            !alignOpposite -> p.start(axis) - value - component.size(axis.size)
            !alignOutside -> p.start(axis) + p.size(axis.size) - value - component.size(axis.size)
            else -> p.start(axis) + p.size(axis.size) + value
        }
    }
}

class RelativeConstraint(val value: Float = 1f) : Constraint {
    private var target: UIComponent? = null

    fun to(component: UIComponent) = apply { target = component }

    override fun get(component: UIComponent, axis: Axis): Float {
        val of = target ?: component.parent
        val amount = of.size(axis.size) * value
        return if (axis == Axis.X || axis == Axis.Y) component.parent.start(axis) + amount else amount
    }
}

class CenterConstraint : Constraint {
    override fun get(component: UIComponent, axis: Axis): Float {
        val p = component.parent
        return p.start(axis) + (p.size(axis.size) - component.size(axis.size)) / 2f
    }
}

class SiblingConstraint(
    val padding: Float = 0f, val alignOpposite: Boolean = false,
) : Constraint {
    internal var target: UIComponent? = null

    override fun get(component: UIComponent, axis: Axis): Float {
        val p = component.parent
        val sibling = target ?: p.children.indexOf(component).let { if (it > 0) p.children[it - 1] else null }
        if (sibling == null) return if (alignOpposite) p.start(axis) + p.size(axis.size) - component.size(axis.size) else p.start(axis)
        return if (alignOpposite) sibling.start(axis) - component.size(axis.size) - padding
        else sibling.start(axis) + sibling.size(axis.size) + padding
    }
}

class ChildBasedSizeConstraint(val padding: Float = 0f) : Constraint {
    override fun get(component: UIComponent, axis: Axis): Float {
        val c = component.children
        return c.sumOf { it.size(axis.size).toDouble() }.toFloat() + padding * (c.size - 1).coerceAtLeast(0)
    }
}

class ChildBasedMaxSizeConstraint : Constraint {
    override fun get(component: UIComponent, axis: Axis): Float =
        component.children.maxOfOrNull { it.size(axis.size) } ?: 0f
}

// Up to the parent's far edge, less the sizes of the later siblings placed by SiblingConstraint.
class FillConstraint(val useSiblings: Boolean = true) : Constraint {
    override fun get(component: UIComponent, axis: Axis): Float {
        val p = component.parent
        var size = p.start(axis) + p.size(axis.size) - component.start(axis)
        if (useSiblings) {
            val later = p.children.drop(p.children.indexOf(component) + 1)
            for (s in later) {
                if ((if (axis.isX) s.constraints.x else s.constraints.y) is SiblingConstraint) size -= s.size(axis.size)
            }
        }
        return size
    }
}

class AspectConstraint(val value: Float = 1f) : Constraint {
    override fun get(component: UIComponent, axis: Axis): Float =
        if (axis.isX) component.getHeight() * value else component.getWidth() / value
}

class CopyConstraintFloat : Constraint {
    private var target: UIComponent? = null

    infix fun to(component: UIComponent) = apply { target = component }

    override fun get(component: UIComponent, axis: Axis): Float {
        val t = target ?: component.parent
        return if (axis == Axis.X || axis == Axis.Y) t.start(axis) else t.size(axis)
    }
}

class BasicConstraint(private val calc: UIComponent.() -> Float) : Constraint {
    override fun get(component: UIComponent, axis: Axis): Float = component.calc()
}
