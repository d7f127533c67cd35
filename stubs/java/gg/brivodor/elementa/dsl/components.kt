// Stand-in for the UI library's component DSL (elementa; see README).
package gg.brivodor.elementa.dsl

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.UIConstraints
import gg.brivodor.elementa.constraints.animation.AnimatingConstraints
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.constraints.animation.Animator
import gg.brivodor.elementa.effects.Effect
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

infix fun <T : UIComponent> T.childOf(parent: UIComponent): T = apply { parent.addChild(this) }

infix fun <T : UIComponent> T.constrain(config: UIConstraints.() -> Unit): T = apply { constraints.config() }

infix fun <T : UIComponent> T.effect(effect: Effect): T = apply { enableEffect(effect) }

/** Lets `val x by component` hold the component. */
operator fun <T : UIComponent> T.provideDelegate(thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, T> =
    ComponentDelegate(this)

private class ComponentDelegate<T>(private var value: T) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/** Animates this component's constraints as configured by [animation]. */
fun <T : UIComponent> T.animate(animation: AnimatingConstraints.() -> Unit): T = apply {
    val anim = makeAnimation()
    anim.animation()
    animateTo(anim)
}

/** Animates a Float property from its value now to [newValue] over [time] seconds. */
fun UIComponent.animate(field: KMutableProperty0<Float>, strategy: Animations, time: Float, newValue: Float, delay: Float = 0f) {
    val from = field.get()
    val start = System.currentTimeMillis()
    Animator.add {
        val elapsed = (System.currentTimeMillis() - start) / 1000f - delay
        val done = elapsed >= time
        field.set(if (done) newValue else from + (newValue - from) * strategy.getValue((elapsed / time).coerceAtLeast(0f)))
        done
    }
}
