// Stand-in for the UI library's Window (elementa): the root of a component tree on a game screen.
package gg.brivodor.elementa.components

import gg.brivodor.elementa.Draw
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.BasicConstraint
import gg.brivodor.elementa.constraints.animation.Animator
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiScreen
import net.minecraft.client.main.Input
import java.util.concurrent.ConcurrentLinkedQueue

class Window : UIComponent() {
    internal var screen: GuiScreen? = null
    var focusedComponent: UIComponent? = null
        private set

    val mouseX: Float get() = Input.getX().toFloat()
    val mouseY: Float get() = Input.getY().toFloat()

    init {
        constraints.x = BasicConstraint { 0f }
        constraints.y = BasicConstraint { 0f }
        constraints.width = BasicConstraint { currentScreen()?.field_146294_l?.toFloat() ?: 0f }
        constraints.height = BasicConstraint { currentScreen()?.field_146295_m?.toFloat() ?: 0f }
    }

    private fun currentScreen(): GuiScreen? = screen ?: Minecraft.func_71410_x()?.field_71462_r

    override fun isPointInside(x: Float, y: Float) = true

    override fun draw() {
        while (true) (renderOperations.poll() ?: break).run()
        Animator.step()
        val floating = floatingComponents()
        updateHover(mouseX, mouseY, null)
        floating.forEach { it.updateHover(mouseX, mouseY, null) }
        Draw.clip = null
        super.draw()
        floating.forEach { it.drawTree() }
    }

    private fun floatingComponents() = mutableListOf<UIComponent>().also { collectFloating(it) }

    private fun componentAt(x: Float, y: Float): UIComponent =
        floatingComponents().asReversed().firstNotNullOfOrNull { it.hitTest(x, y, null) } ?: hitTest(x, y, null) ?: this

    override fun mouseClick(mouseX: Double, mouseY: Double, button: Int) {
        val x = mouseX.toFloat()
        val y = mouseY.toFloat()
        val target = componentAt(x, y)
        focusedComponent?.let { if (!it.isAncestorOf(target)) unfocus() }
        dispatchClick(target, x, y, button)
    }

    override fun mouseScroll(delta: Double) = dispatchScroll(componentAt(mouseX, mouseY), delta)

    override fun keyType(typedChar: Char, keyCode: Int) {
        val focused = focusedComponent
        if (focused != null) focused.keyType(typedChar, keyCode) else super.keyType(typedChar, keyCode)
    }

    fun focus(component: UIComponent) {
        if (focusedComponent === component) return
        unfocus()
        focusedComponent = component
        component.focusGained()
    }

    fun unfocus() {
        val old = focusedComponent ?: return
        focusedComponent = null
        old.focusLost()
    }

    fun removeFloatingComponent(component: UIComponent) {
        component.floating = false
    }

    companion object {
        private val renderOperations = ConcurrentLinkedQueue<Runnable>()

        fun enqueueRenderOperation(operation: Runnable) {
            renderOperations.add(operation)
        }

        fun ofOrNull(component: UIComponent): Window? {
            var c = component
            while (c !is Window) {
                if (!c.hasParent || c !in c.parent.children) return null
                c = c.parent
            }
            return c
        }

        fun of(component: UIComponent) = checkNotNull(ofOrNull(component)) { "No window parent: $component" }
    }
}
