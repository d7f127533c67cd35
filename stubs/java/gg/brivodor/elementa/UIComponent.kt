// Stand-in for the UI library's base component (elementa; see README): tree, layout, events, focus, effects.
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
import gg.brivodor.elementa.events.UIScrollEvent
import java.awt.Color

open class UIComponent {
    val children: MutableList<UIComponent> = mutableListOf()
    lateinit var parent: UIComponent
    val hasParent: Boolean get() = this::parent.isInitialized
    val constraints = UIConstraints(this)
    /** Floating components are drawn after the whole window, unclipped, and are hit first. */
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

    // ---- tree ----
    open fun addChild(component: UIComponent): UIComponent = apply {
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

    open fun replaceChild(newComponent: UIComponent, componentToReplace: UIComponent): UIComponent = apply {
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

    /** Takes this component out of its parent's children until unhide(). */
    fun hide(instantly: Boolean = false) {
        if (!hasParent) return
        val i = parent.children.indexOf(this)
        if (i < 0) return
        hiddenIndex = i
        parent.children.removeAt(i)
    }

    fun unhide(useLastPosition: Boolean = true) {
        if (!hasParent || this in parent.children) return
        val list = parent.children
        if (useLastPosition && hiddenIndex in 0..list.size) list.add(hiddenIndex, this) else list.add(this)
    }

    fun isAncestorOf(component: UIComponent): Boolean {
        var c = component
        while (true) {
            if (c === this) return true
            if (!c.hasParent) return false
            c = c.parent
        }
    }

    // ---- layout ----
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
    fun setY(constraint: Constraint): UIComponent = apply { constraints.y = constraint }
    fun setWidth(constraint: Constraint): UIComponent = apply { constraints.width = constraint }
    fun setHeight(constraint: Constraint): UIComponent = apply { constraints.height = constraint }
    fun setColor(constraint: ColorConstraint): UIComponent = apply { constraints.color = constraint }
    fun setColor(color: Color): UIComponent = setColor(color.toConstraint())

    open fun isPointInside(x: Float, y: Float): Boolean = x >= left && x < right && y >= top && y < bottom

    fun isHovered(): Boolean {
        val window = Window.ofOrNull(this) ?: return false
        return isPointInside(window.mouseX, window.mouseY)
    }

    // ---- effects, animations, time ----
    fun enableEffect(effect: Effect): UIComponent = apply { effects.add(effect) }

    fun makeAnimation() = AnimatingConstraints(this)

    fun animateTo(constraints: AnimatingConstraints) = constraints.start()

    /** Runs [method] once [time] ms have passed (on a window's draw). */
    fun delay(time: Long, method: () -> Unit) = Animator.delay(time, method)

    /** Runs once, before this component is first drawn. */
    open fun afterInitialization() {}

    // ---- listeners ----
    open fun onMouseClick(method: UIComponent.(UIClickEvent) -> Unit): UIComponent = apply { clickListeners += method }
    fun onClick(method: UIComponent.(UIClickEvent) -> Unit): UIComponent = onMouseClick(method)
    open fun onMouseEnter(method: UIComponent.() -> Unit): UIComponent = apply { enterListeners += method }
    open fun onMouseLeave(method: UIComponent.() -> Unit): UIComponent = apply { leaveListeners += method }
    fun onMouseScroll(method: UIComponent.(UIScrollEvent) -> Unit): UIComponent = apply { scrollListeners += method }
    fun onKeyType(method: UIComponent.(Char, Int) -> Unit): UIComponent = apply { keyListeners += method }

    // ---- focus ----
    fun grabWindowFocus() {
        Window.ofOrNull(this)?.focus(this)
    }

    fun releaseWindowFocus() {
        val window = Window.ofOrNull(this) ?: return
        if (window.focusedComponent === this) window.unfocus()
    }

    /** Called when this component gets or loses the window's focus. */
    internal open fun focusGained() {}
    internal open fun focusLost() {}

    // ---- input ----
    /** Clicks the topmost component of this subtree under the point; the event bubbles up to this component. */
    open fun mouseClick(mouseX: Double, mouseY: Double, button: Int) {
        val x = mouseX.toFloat()
        val y = mouseY.toFloat()
        dispatchClick(hitTest(x, y, clipFor(null)) ?: return, x, y, button)
    }

    internal fun dispatchClick(target: UIComponent, x: Float, y: Float, button: Int) {
        val event = UIClickEvent(x, y, button)
        bubble(target) { c ->
            c.clickListeners.toList().forEach { it(c, event) }
            event.propagationStopped
        }
    }

    /** Scrolls the component under the mouse (or this one); the event bubbles up to this component. */
    open fun mouseScroll(delta: Double) {
        val window = Window.ofOrNull(this)
        val target = window?.let { hitTest(it.mouseX, it.mouseY, clipFor(null)) } ?: this
        dispatchScroll(target, delta)
    }

    internal fun dispatchScroll(target: UIComponent, delta: Double) {
        val event = UIScrollEvent(delta)
        bubble(target) { c ->
            c.scrollListeners.toList().forEach { it(c, event) }
            event.propagationStopped
        }
    }

    private fun bubble(target: UIComponent, handle: (UIComponent) -> Boolean) {
        var c = target
        while (true) {
            if (handle(c) || c === this || !c.hasParent) return
            c = c.parent
        }
    }

    open fun keyType(typedChar: Char, keyCode: Int) {
        if (keyListeners.isNotEmpty()) keyHandled = true
        keyListeners.toList().forEach { it(typedChar, keyCode) }
        children.toList().forEach { it.keyType(typedChar, keyCode) }
    }

    /** The clip rectangle for this component's children: [clip] narrowed by its scissor effects. */
    internal fun clipFor(clip: Rect?): Rect? =
        effects.filterIsInstance<ScissorEffect>().fold(clip) { r, e -> e.bounds(this).intersect(r) }

    /** The topmost non-floating component of this subtree at the point, inside [clip]. */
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

    // ---- drawing ----
    /** Draws this component: runs afterInitialization the first time, applies its effects around draw(). */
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

    /** Hook before a component draws itself; the effects are applied around draw() by the tree walk. */
    open fun beforeDraw() {}

    /** Draws the children (floating ones are drawn by the window afterwards). */
    open fun draw() {
        for (child in children.toList()) {
            if (!child.floating) child.drawTree()
        }
    }
}

/** Set when a key reached an onKeyType listener (WindowScreen then keeps Escape from closing the screen). */
internal var keyHandled = false

/** A screen rectangle (left, top, right, bottom). */
class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    fun contains(x: Float, y: Float) = x >= left && x < right && y >= top && y < bottom
    fun intersect(other: Rect?): Rect = if (other == null) this else
        Rect(maxOf(left, other.left), maxOf(top, other.top), minOf(right, other.right), minOf(bottom, other.bottom))
}

/** Records drawing through the game's frame recorder, clipped by the active scissor. */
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
