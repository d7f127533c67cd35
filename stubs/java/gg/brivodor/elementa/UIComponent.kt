// Stand-in for the UI library's base component (elementa).
package gg.brivodor.elementa

import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.Constraint
import gg.brivodor.elementa.constraints.UIConstraints
import gg.brivodor.elementa.constraints.animation.AnimatingConstraints
import gg.brivodor.elementa.constraints.animation.Animator
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.effects.Effect
import gg.brivodor.elementa.effects.ScissorEffect
import gg.brivodor.elementa.events.UIClickEvent
import gg.brivodor.elementa.events.UIEvent
import gg.brivodor.elementa.events.UIScrollEvent
import java.awt.Color

open class UIComponent {
    val children: MutableList<UIComponent> = mutableListOf()
    lateinit var parent: UIComponent
    val hasParent: Boolean get() = this::parent.isInitialized
    val constraints = UIConstraints()
    var floating = false

    internal val effects = mutableListOf<Effect>()
    private var initialized = false
    private var hovered = false
    private var hiddenIndex = -1

    private val clickListeners = mutableListOf<UIComponent.(UIClickEvent) -> Unit>()
    private val enterListeners = mutableListOf<UIComponent.() -> Unit>()
    private val leaveListeners = mutableListOf<UIComponent.() -> Unit>()
    private val scrollListeners = mutableListOf<UIComponent.(UIScrollEvent) -> Unit>()
    private val keyListeners = mutableListOf<UIComponent.(Char, Int) -> Unit>()

    open fun addChild(component: UIComponent): UIComponent = apply {
        if (component.hasParent && component.parent !== this) component.parent.removeChild(component) // one parent at a time
        component.parent = this
        if (component !in children) children.add(component)
    }

    open fun insertChildAt(component: UIComponent, index: Int): UIComponent = apply {
        component.parent = this
        children.remove(component)
        children.add(index.coerceIn(0, children.size), component)
    }

    fun insertChildBefore(newComponent: UIComponent, targetComponent: UIComponent): UIComponent =
        insertChildAt(newComponent, children.indexOf(targetComponent).coerceAtLeast(0))

    fun replaceChild(newComponent: UIComponent, componentToReplace: UIComponent): UIComponent = apply {
        val i = children.indexOf(componentToReplace)
        if (i >= 0) {
            newComponent.parent = this
            children[i] = newComponent
        }
    }

    open fun removeChild(component: UIComponent): UIComponent = apply {
        children.remove(component)
        Window.ofOrNull(this)?.let { if (it.focusedComponent === component) it.unfocus() }
    }

    open fun clearChildren(): UIComponent = apply { children.clear() }

    inline fun <reified T> childrenOfType(): List<T> = children.filterIsInstance<T>()

    /**
     * The instantly flag is ignored: this stub always takes the component out of its parent's list
     * at once, while Elementa defers a call without instantly to the next frame through
     * Window.enqueueRenderOperation.
     */
    fun hide(instantly: Boolean = false) {
        if (!hasParent) return
        val i = parent.children.indexOf(this)
        if (i < 0) return
        hiddenIndex = i
        parent.children.removeAt(i)
    }

    fun unhide() {
        if (!hasParent || this in parent.children) return
        val list = parent.children
        if (hiddenIndex in 0..list.size) list.add(hiddenIndex, this) else list.add(this)
    }

    fun isAncestorOf(component: UIComponent): Boolean =
        component === this || component.hasParent && isAncestorOf(component.parent)

    val left: Float get() = constraints.x.get(this, Constraint.Axis.X)
    val top: Float get() = constraints.y.get(this, Constraint.Axis.Y)
    open fun getWidth(): Float = constraints.width.get(this, Constraint.Axis.WIDTH)
    open fun getHeight(): Float = constraints.height.get(this, Constraint.Axis.HEIGHT)
    val width: Float @JvmName("width") get() = getWidth()
    val height: Float @JvmName("height") get() = getHeight()
    val right: Float get() = left + getWidth()
    val bottom: Float get() = top + getHeight()
    fun getTextScale(): Float = constraints.textScale.get(this, Constraint.Axis.WIDTH)
    open fun getColor(): Color = constraints.color.getColor(this)
    val color: Color @JvmName("color") get() = getColor()

    fun setX(constraint: Constraint): UIComponent = apply { constraints.x = constraint }
    fun setColor(constraint: ColorConstraint): UIComponent = apply { constraints.color = constraint }
    fun setColor(color: Color): UIComponent = setColor(color.toConstraint())

    open fun isPointInside(x: Float, y: Float): Boolean = Rect(left, top, right, bottom).contains(x, y)

    fun isHovered() = Window.ofOrNull(this)?.let { isPointInside(it.mouseX, it.mouseY) } ?: false

    fun enableEffect(effect: Effect): UIComponent = apply { effects.add(effect) }

    fun makeAnimation() = AnimatingConstraints(this)

    fun animateTo(constraints: AnimatingConstraints) = constraints.start()

    fun delay(time: Long, method: () -> Unit) = Animator.delay(time, method)

    open fun afterInitialization() {}

    open fun onMouseClick(method: UIComponent.(UIClickEvent) -> Unit): UIComponent = apply { clickListeners += method }
    fun onClick(method: UIComponent.(UIClickEvent) -> Unit): UIComponent = onMouseClick(method)
    open fun onMouseEnter(method: UIComponent.() -> Unit): UIComponent = apply { enterListeners += method }
    open fun onMouseLeave(method: UIComponent.() -> Unit): UIComponent = apply { leaveListeners += method }
    fun onMouseScroll(method: UIComponent.(UIScrollEvent) -> Unit): UIComponent = apply { scrollListeners += method }
    fun onKeyType(method: UIComponent.(Char, Int) -> Unit): UIComponent = apply { keyListeners += method }

    fun grabWindowFocus() {
        Window.ofOrNull(this)?.focus(this)
    }

    fun releaseWindowFocus() {
        Window.ofOrNull(this)?.let { if (it.focusedComponent === this) it.unfocus() }
    }

    internal open fun focusGained() {}
    internal open fun focusLost() {}

    open fun mouseClick(mouseX: Double, mouseY: Double, button: Int) {
        val x = mouseX.toFloat()
        val y = mouseY.toFloat()
        dispatchClick(hitTest(x, y, clipFor(null)) ?: return, x, y, button)
    }

    internal fun dispatchClick(target: UIComponent, x: Float, y: Float, button: Int) =
        bubble(target, UIClickEvent(x, y, button)) { clickListeners }

    open fun mouseScroll(delta: Double) {
        val window = Window.ofOrNull(this)
        dispatchScroll(window?.let { hitTest(it.mouseX, it.mouseY, clipFor(null)) } ?: this, delta)
    }

    internal fun dispatchScroll(target: UIComponent, delta: Double) = bubble(target, UIScrollEvent(delta)) { scrollListeners }

    // The event goes to [target], then up its parents to this component, until stopped.
    private fun <E : UIEvent> bubble(target: UIComponent, event: E, listeners: UIComponent.() -> List<UIComponent.(E) -> Unit>) {
        var c = target
        while (true) {
            c.listeners().toList().forEach { it(c, event) }
            if (event.propagationStopped || c === this || !c.hasParent) return
            c = c.parent
        }
    }

    open fun keyType(typedChar: Char, keyCode: Int) {
        if (keyListeners.isNotEmpty()) keyHandled = true
        keyListeners.toList().forEach { it(typedChar, keyCode) }
        children.toList().forEach { it.keyType(typedChar, keyCode) }
    }

    internal fun clipFor(clip: Rect?): Rect? =
        effects.filterIsInstance<ScissorEffect>().fold(clip) { r, e -> e.bounds(this).intersect(r) }

    internal fun hitTest(x: Float, y: Float, clip: Rect?): UIComponent? {
        val childClip = clipFor(clip)
        for (child in children.asReversed()) {
            if (child.floating) continue
            child.hitTest(x, y, childClip)?.let { return it }
        }
        return if (isPointInside(x, y) && (clip == null || clip.contains(x, y))) this else null
    }

    internal fun updateHover(x: Float, y: Float, clip: Rect?) {
        val inside = isPointInside(x, y) && (clip == null || clip.contains(x, y))
        if (inside != hovered) {
            hovered = inside
            (if (inside) enterListeners else leaveListeners).toList().forEach { it() }
        }
        val childClip = clipFor(clip)
        children.toList().forEach { if (!it.floating) it.updateHover(x, y, childClip) }
    }

    internal fun collectFloating(into: MutableList<UIComponent>) {
        for (child in children.toList()) {
            if (child.floating) into.add(child) else child.collectFloating(into)
        }
    }

    internal fun drawTree() {
        if (!initialized) {
            initialized = true
            afterInitialization()
        }
        val saved = Draw.clip
        Draw.clip = clipFor(saved)
        beforeDraw()
        draw()
        effects.toList().forEach { it.afterDraw(this) }
        Draw.clip = saved
    }

    open fun beforeDraw() {}

    open fun draw() {
        for (child in children.toList()) {
            if (!child.floating) child.drawTree()
        }
    }
}

// Set when a key reached an onKeyType listener: WindowScreen then keeps Escape from closing the screen.
internal var keyHandled = false

class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    fun contains(x: Float, y: Float) = x >= left && x < right && y >= top && y < bottom
    fun intersect(other: Rect?): Rect = if (other == null) this else
        Rect(maxOf(left, other.left), maxOf(top, other.top), minOf(right, other.right), minOf(bottom, other.bottom))
}

internal object Draw {
    var clip: Rect? = null

    fun block(x: Float, y: Float, w: Float, h: Float, color: Color) {
        if (color.alpha == 0 || w <= 0f || h <= 0f) return
        val r = Rect(x, y, x + w, y + h).intersect(clip)
        if (r.right > r.left && r.bottom > r.top) {
            net.minecraft.client.main.Frame.block(r.left, r.top, r.right - r.left, r.bottom - r.top, color.rgb)
        }
    }

    fun text(x: Float, y: Float, w: Float, h: Float, text: String, color: Color) {
        if (color.alpha <= 10 || text.isEmpty() || !visible(x, y, w, h)) return
        net.minecraft.client.main.Frame.text(x, y, w, h, text, color.rgb)
    }

    fun image(x: Float, y: Float, w: Float, h: Float, source: String) {
        if (w > 0f && h > 0f && visible(x, y, w, h)) net.minecraft.client.main.Frame.image(x, y, w, h, source)
    }

    private fun visible(x: Float, y: Float, w: Float, h: Float): Boolean {
        val c = clip ?: return true
        return x < c.right && x + w > c.left && y < c.bottom && y + h > c.top
    }
}
