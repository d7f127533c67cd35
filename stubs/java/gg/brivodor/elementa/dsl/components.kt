// Stand-in for the UI library's component DSL (elementa).
package gg.brivodor.elementa.dsl

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.UIConstraints
import gg.brivodor.elementa.constraints.animation.AnimatingConstraints
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.constraints.animation.Animator
import gg.brivodor.elementa.constraints.animation.Timing
import gg.brivodor.elementa.effects.Effect
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

infix fun <T : UIComponent> T.childOf(parent: UIComponent): T = apply { parent.addChild(this) }

infix fun <T : UIComponent> T.constrain(config: UIConstraints.() -> Unit): T = apply { constraints.config() }

infix fun <T : UIComponent> T.effect(effect: Effect): T = apply { enableEffect(effect) }

/**
 * This stub leaves the component's name unchanged, unlike the library, which names a component
 * after the property it is delegated to.
 */
operator fun <T : UIComponent> T.provideDelegate(thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, T> =
    Delegates.notNull<T>().apply { setValue(thisRef, property, this@provideDelegate) }

fun <T : UIComponent> T.animate(animation: AnimatingConstraints.() -> Unit): T = apply {
    animateTo(makeAnimation().apply(animation))
}

fun UIComponent.animate(field: KMutableProperty0<Float>, strategy: Animations, time: Float, newValue: Float, delay: Float = 0f) {
    val from = field.get()
    val timing = Timing(strategy, time, delay)
    Animator.add {
        val done = timing.isDone()
        field.set(if (done) newValue else from + (newValue - from) * timing.value())
        done
    }
}
