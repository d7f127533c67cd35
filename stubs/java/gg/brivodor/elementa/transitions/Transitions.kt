// Stand-in for the UI library's transitions (elementa): slides animated over real time.
package gg.brivodor.elementa.transitions

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.BasicConstraint
import gg.brivodor.elementa.constraints.Constraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.plus

abstract class Transition {
    abstract fun transition(component: UIComponent, onComplete: () -> Unit = {})
}

// Direction: 0 left, 1 right, 2 up, 3 down. The shift is the component's own width or height.
private fun shifted(original: Constraint, direction: Int): Constraint {
    val size = BasicConstraint { if (direction < 2) getWidth() else getHeight() }
    return if (direction % 2 == 0) original - size else original + size
}

private fun UIComponent.slide(direction: Int, to: Constraint, time: Float, done: () -> Unit) {
    val anim = makeAnimation()
    if (direction < 2) anim.setXAnimation(Animations.OUT_EXP, time, to) else anim.setYAnimation(Animations.OUT_EXP, time, to)
    anim.onComplete(done)
    animateTo(anim)
}

open class SlideToTransition(
    private val direction: Int, private val time: Float, private val restoreConstraints: Boolean,
) : Transition() {
    override fun transition(component: UIComponent, onComplete: () -> Unit) {
        val c = component.constraints
        val original = if (direction < 2) c.x else c.y
        component.slide(direction, shifted(original, direction), time) {
            if (restoreConstraints) {
                if (direction < 2) c.x = original else c.y = original
            }
            onComplete()
        }
    }

    /**
     * Left, Right and Bottom take no restoreConstraints, and every slide uses OUT_EXP; the
     * library's slide-to transitions also accept an animation type and restoreConstraints.
     */
    class Left(time: Float = 1f) : SlideToTransition(0, time, false)

    class Right(time: Float = 1f) : SlideToTransition(1, time, false)

    class Top(time: Float = 1f, restoreConstraints: Boolean = false) : SlideToTransition(2, time, restoreConstraints)

    class Bottom(time: Float = 1f) : SlideToTransition(3, time, false)
}

open class SlideFromTransition(private val direction: Int, private val time: Float) : Transition() {
    override fun transition(component: UIComponent, onComplete: () -> Unit) {
        val c = component.constraints
        val original = if (direction < 2) c.x else c.y
        if (direction < 2) c.x = shifted(original, direction) else c.y = shifted(original, direction)
        component.slide(direction, original, time, onComplete)
    }

    /**
     * Only Top is offered here; the library also has Left, Right and Bottom.
     */
    class Top(time: Float = 1f) : SlideFromTransition(2, time)
}
