// Stand-in for the UI library's mouse events (elementa; see README).
package gg.brivodor.elementa.events

/** A click at screen coordinates; the component's parents get it too unless stopped. */
class UIClickEvent(val absoluteX: Float, val absoluteY: Float, val mouseButton: Int) {
    internal var propagationStopped = false

    fun stopPropagation() {
        propagationStopped = true
    }
}

class UIScrollEvent(val delta: Double) {
    internal var propagationStopped = false

    fun stopPropagation() {
        propagationStopped = true
    }
}
