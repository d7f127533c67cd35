// Stand-in for the UI library's scrolling list (elementa).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.BasicConstraint
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.PixelConstraint
import gg.brivodor.elementa.constraints.RelativeConstraint
import gg.brivodor.elementa.effects.ScissorEffect

// Items live in an inner holder moved by the scroll offset; allChildren also holds filtered-out ones.
class ScrollComponent(emptyString: String = "") : UIContainer() {
    val allChildren = mutableListOf<UIComponent>()
    val emptyText = UIText(emptyString)
    private val holder = UIContainer()
    private var offset = 0f
    private var filter: (UIComponent) -> Boolean = { true }

    init {
        holder.constraints.y = BasicConstraint { this@ScrollComponent.top + offset }
        holder.constraints.width = RelativeConstraint(1f)
        holder.constraints.height = RelativeConstraint(1f)
        emptyText.constraints.x = CenterConstraint()
        emptyText.constraints.y = PixelConstraint(4f)
        holder.parent = this
        emptyText.parent = this
        children += holder
        enableEffect(ScissorEffect())
        onMouseScroll {
            // Each wheel step moves the list by a fixed 20 pixels at once, whereas Elementa's
            // ScrollComponent animates its scrolling.
            scroll(it.delta.toFloat() * 20f)
            it.stopPropagation()
        }
    }

    private fun refresh() {
        holder.children.clear()
        holder.children.addAll(allChildren.filter(filter))
    }

    override fun addChild(component: UIComponent) = insertChildAt(component, allChildren.size)

    override fun insertChildAt(component: UIComponent, index: Int): UIComponent = apply {
        component.parent = holder
        allChildren.remove(component)
        allChildren.add(index.coerceIn(0, allChildren.size), component)
        refresh()
    }

    override fun removeChild(component: UIComponent): UIComponent = apply {
        allChildren.remove(component)
        holder.removeChild(component)
    }

    override fun clearChildren(): UIComponent = apply {
        allChildren.clear()
        holder.children.clear()
    }

    fun filterChildren(predicate: (UIComponent) -> Boolean) {
        filter = predicate
        refresh()
    }

    fun <T : Comparable<T>> sortChildren(selector: (UIComponent) -> T) {
        allChildren.sortBy(selector)
        refresh()
    }

    private fun contentHeight() = (holder.children.maxOfOrNull { it.bottom } ?: holder.top) - holder.top

    private fun scroll(by: Float) {
        offset = (offset + by).coerceIn(minOf(0f, getHeight() - contentHeight()), 0f)
    }

    fun setVerticalScrollBarComponent(component: UIComponent, hideWhenUseless: Boolean = false) {
        val view = this
        component.constraints.height = BasicConstraint {
            val content = contentHeight()
            val bar = parent.getHeight()
            if (content <= view.getHeight()) (if (hideWhenUseless) 0f else bar) else bar * view.getHeight() / content
        }
        component.constraints.y = BasicConstraint {
            val free = contentHeight() - view.getHeight()
            parent.top + if (free <= 0f) 0f else -offset / free * (parent.getHeight() - getHeight())
        }
    }

    override fun draw() {
        scroll(0f)
        val empty = holder.children.isEmpty()
        if (empty && emptyText !in children) children += emptyText
        if (!empty) children -= emptyText
        super.draw()
    }
}
