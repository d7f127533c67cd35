// Stand-in for the UI library's mouse events (elementa; see README).
package gg.brivodor.elementa.events

import gg.brivodor.elementa.UIComponent

/** A click at absolute screen coordinates; relative ones are measured from the component handling it. */
class UIClickEvent(val absoluteX: Float, val absoluteY: Float, val mouseButton: Int, val target: UIComponent) {
    var currentTarget: UIComponent = target
        internal set
    val relativeX: Float get() = absoluteX - currentTarget.left
    val relativeY: Float get() = absoluteY - currentTarget.top
    internal var propagationStopped = false

    /** Parents of the component handling the event won't get it. */
    fun stopPropagation() {
        propagationStopped = true
    }
}

class UIScrollEvent(val delta: Double, val target: UIComponent) {
    internal var propagationStopped = false

    fun stopPropagation() {
        propagationStopped = true
    }
}
