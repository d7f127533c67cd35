package gg.brivodor.util

import gg.brivodor.Essential
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.animate
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.events.UIClickEvent
import net.minecraft.client.Minecraft
import java.awt.Color
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** Logs the exception this future completes with, if any. */
fun <T> CompletableFuture<T>.logExceptions(): CompletableFuture<T> = whenComplete { _, e ->
    if (e != null) Essential.logger.error("Uncaught exception in a future", e)
}

/** Runs each task on the game's main thread: at once when already there, else with the next frame's scheduled tasks. */
val Minecraft.executor: Executor
    get() = Executor { func_152344_a(it) }

/** Runs [method] on clicks of the left mouse button (0) only. */
fun <T : UIComponent> T.onLeftClick(method: UIComponent.(UIClickEvent) -> Unit): T = apply {
    onMouseClick { if (it.mouseButton == 0) method(it) }
}

/** Animates this component's colour to [color] over [time] seconds. */
fun UIComponent.animateColor(color: ColorConstraint, time: Float = 0.3f) {
    animate { setColorAnimation(Animations.OUT_EXP, time, color) }
}

fun UIComponent.animateColor(color: Color, time: Float = 0.3f) = animateColor(color.toConstraint(), time)

/** Adds this component to [parent] hidden; unhide() shows it. */
fun <T : UIComponent> T.hiddenChildOf(parent: UIComponent): T = apply {
    parent.addChild(this)
    hide(instantly = true)
}

/** Whether this component is in a Window's tree. */
val UIComponent.hasWindow: Boolean
    get() = Window.ofOrNull(this) != null
