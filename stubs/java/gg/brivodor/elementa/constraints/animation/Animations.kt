// Stand-in for the UI library's animations (elementa): constraints eased over real time.
package gg.brivodor.elementa.constraints.animation

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.Constraint
import java.awt.Color
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin
import kotlin.reflect.KMutableProperty0

enum class Animations(private val curve: (Float) -> Float) {
    OUT_SIN({ sin(it * PI / 2).toFloat() }),
    OUT_EXP({ if (it >= 1f) 1f else 1f - 2f.pow(-10f * it) });

    fun getValue(progress: Float): Float = curve(progress.coerceIn(0f, 1f))
}

internal class Timing(val strategy: Animations, val time: Float, val delay: Float) {
    private val startMillis = System.currentTimeMillis()

    /**
     * Progress follows the wall clock in this stub; Elementa advances an animation by counting
     * animation frames against the time multiplied by the window's animation frame rate.
     */
    fun elapsed() = (System.currentTimeMillis() - startMillis) / 1000f - delay
    fun isDone() = elapsed() >= time
    fun value() = if (time <= 0f || isDone()) 1f else strategy.getValue((elapsed() / time).coerceAtLeast(0f))
}

class AnimatingConstraints(val component: UIComponent) {
    private class Part<T : Any>(val property: KMutableProperty0<T>, val target: T, val timing: Timing, val animated: (T) -> T) {
        private var installed: T? = null
        val live get() = property.get() === installed

        fun install() {
            installed = animated(property.get()).also { property.set(it) }
        }

        fun settle() = property.set(target)
    }

    private val parts = mutableListOf<Part<*>>()
    private val completeListeners = mutableListOf<() -> Unit>()

    private fun add(property: KMutableProperty0<Constraint>, strategy: Animations, time: Float, to: Constraint, delay: Float) = apply {
        val timing = Timing(strategy, time, delay)
        parts += Part(property, to, timing) { from ->
            Constraint { component, axis ->
                if (timing.isDone()) return@Constraint to.get(component, axis)
                val a = from.get(component, axis)
                a + (to.get(component, axis) - a) * timing.value()
            }
        }
    }

    fun setXAnimation(strategy: Animations, time: Float, newConstraint: Constraint, delay: Float = 0f) =
        add(component.constraints::x, strategy, time, newConstraint, delay)

    fun setYAnimation(strategy: Animations, time: Float, newConstraint: Constraint, delay: Float = 0f) =
        add(component.constraints::y, strategy, time, newConstraint, delay)

    fun setWidthAnimation(strategy: Animations, time: Float, newConstraint: Constraint, delay: Float = 0f) =
        add(component.constraints::width, strategy, time, newConstraint, delay)

    fun setHeightAnimation(strategy: Animations, time: Float, newConstraint: Constraint, delay: Float = 0f) =
        add(component.constraints::height, strategy, time, newConstraint, delay)

    fun setColorAnimation(strategy: Animations, time: Float, newConstraint: ColorConstraint, delay: Float = 0f) = apply {
        val timing = Timing(strategy, time, delay)
        parts += Part(component.constraints::color, newConstraint, timing) { from ->
            ColorConstraint { component ->
                val b = newConstraint.getColor(component)
                if (timing.isDone()) return@ColorConstraint b
                val a = from.getColor(component)
                val v = timing.value()
                fun mix(x: Int, y: Int) = (x + (y - x) * v).toInt().coerceIn(0, 255)
                Color(mix(a.red, b.red), mix(a.green, b.green), mix(a.blue, b.blue), mix(a.alpha, b.alpha))
            }
        }
    }

    // Not run if newer animations took over every property.
    fun onComplete(method: () -> Unit) = apply { completeListeners += method }

    internal fun start() {
        parts.forEach { it.install() }
        Animator.add { step() }
    }

    private fun step(): Boolean {
        val live = parts.filter { it.live }
        if (live.isEmpty() && parts.isNotEmpty()) return true
        if (live.any { !it.timing.isDone() }) return false
        live.forEach { it.settle() }
        completeListeners.forEach { it() }
        return true
    }
}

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
