// Stand-in for the UI library's animations (elementa; see README): constraints eased over real time.
package gg.brivodor.elementa.constraints.animation

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.Constraint
import gg.brivodor.elementa.constraints.UIConstraints
import java.awt.Color
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/** Easing curves: progress 0..1 to value 0..1. */
enum class Animations(private val curve: (Float) -> Float) {
    OUT_SIN({ sin(it * PI / 2).toFloat() }),
    OUT_EXP({ if (it >= 1f) 1f else 1f - 2f.pow(-10f * it) });

    fun getValue(progress: Float): Float = curve(progress.coerceIn(0f, 1f))
}

/** Progress over real time: [time] seconds after [delay] seconds, from [startMillis]. */
internal class Timing(val strategy: Animations, val time: Float, val delay: Float) {
    private val startMillis = System.currentTimeMillis()

    fun elapsed() = (System.currentTimeMillis() - startMillis) / 1000f - delay
    fun isDone() = elapsed() >= time
    fun value() = if (time <= 0f || isDone()) 1f else strategy.getValue((elapsed() / time).coerceAtLeast(0f))
}

internal class AnimatedConstraint(val from: Constraint, val to: Constraint, val timing: Timing) : Constraint {
    override fun get(component: UIComponent, axis: Constraint.Axis): Float {
        val v = timing.value()
        if (v >= 1f && timing.isDone()) return to.get(component, axis)
        val a = from.get(component, axis)
        return a + (to.get(component, axis) - a) * v
    }
}

internal class AnimatedColorConstraint(val from: ColorConstraint, val to: ColorConstraint, val timing: Timing) : ColorConstraint {
    override fun getColor(component: UIComponent): Color {
        val v = timing.value()
        val b = to.getColor(component)
        if (timing.isDone()) return b
        val a = from.getColor(component)
        fun mix(x: Int, y: Int) = (x + (y - x) * v).toInt().coerceIn(0, 255)
        return Color(mix(a.red, b.red), mix(a.green, b.green), mix(a.blue, b.blue), mix(a.alpha, b.alpha))
    }
}

/** A set of property animations for one component, started by animateTo. */
class AnimatingConstraints(val component: UIComponent) {
    private enum class Prop { X, Y, WIDTH, HEIGHT, COLOR }

    private class Part(val prop: Prop, val timing: Timing, val target: Any) {
        var installed: Any? = null
    }

    private val parts = mutableListOf<Part>()
    private val completeListeners = mutableListOf<() -> Unit>()

    fun setXAnimation(strategy: Animations, time: Float, newConstraint: Constraint, delay: Float = 0f) =
        add(Prop.X, strategy, time, newConstraint, delay)

    fun setYAnimation(strategy: Animations, time: Float, newConstraint: Constraint, delay: Float = 0f) =
        add(Prop.Y, strategy, time, newConstraint, delay)

    fun setWidthAnimation(strategy: Animations, time: Float, newConstraint: Constraint, delay: Float = 0f) =
        add(Prop.WIDTH, strategy, time, newConstraint, delay)

    fun setHeightAnimation(strategy: Animations, time: Float, newConstraint: Constraint, delay: Float = 0f) =
        add(Prop.HEIGHT, strategy, time, newConstraint, delay)

    fun setColorAnimation(strategy: Animations, time: Float, newConstraint: ColorConstraint, delay: Float = 0f) =
        add(Prop.COLOR, strategy, time, newConstraint, delay)

    /** Runs once every property has reached its target (not if newer animations took all of them over). */
    fun onComplete(method: () -> Unit) = apply { completeListeners += method }

    private fun add(prop: Prop, strategy: Animations, time: Float, target: Any, delay: Float) = apply {
        parts += Part(prop, Timing(strategy, time, delay), target)
    }

    private fun UIConstraints.get(prop: Prop): Any = when (prop) {
        Prop.X -> x; Prop.Y -> y; Prop.WIDTH -> width; Prop.HEIGHT -> height; Prop.COLOR -> color
    }

    private fun UIConstraints.set(prop: Prop, value: Any) = when (prop) {
        Prop.X -> x = value as Constraint
        Prop.Y -> y = value as Constraint
        Prop.WIDTH -> width = value as Constraint
        Prop.HEIGHT -> height = value as Constraint
        Prop.COLOR -> color = value as ColorConstraint
    }

    internal fun start() {
        val c = component.constraints
        for (part in parts) {
            val wrapper: Any = if (part.prop == Prop.COLOR) {
                AnimatedColorConstraint(c.color, part.target as ColorConstraint, part.timing)
            } else {
                AnimatedConstraint(c.get(part.prop) as Constraint, part.target as Constraint, part.timing)
            }
            part.installed = wrapper
            c.set(part.prop, wrapper)
        }
        Animator.add { step() }
    }

    /** True once finished: settles every property still animated by this, then runs the listeners. */
    private fun step(): Boolean {
        val c = component.constraints
        val live = parts.filter { c.get(it.prop) === it.installed }
        if (live.isEmpty() && parts.isNotEmpty()) return true
        if (live.any { !it.timing.isDone() }) return false
        live.forEach { c.set(it.prop, it.target) }
        completeListeners.forEach { it() }
        return true
    }
}

/** Steps animations, field animations and delays; run on every window draw. */
internal object Animator {
    private val tasks = mutableListOf<() -> Boolean>()

    @Synchronized
    fun add(task: () -> Boolean) {
        tasks += task
    }

    fun delay(millis: Long, method: () -> Unit) {
        val at = System.currentTimeMillis() + millis
        add { if (System.currentTimeMillis() >= at) true.also { method() } else false }
    }

    fun step() {
        val current = synchronized(this) { tasks.toList() }
        val done = current.filter { it() }
        synchronized(this) { tasks.removeAll(done) }
    }
}
