// Stand-in for the UI library's mouse events (elementa).
package gg.brivodor.elementa.events

open class UIEvent {
    internal var propagationStopped = false

    fun stopPropagation() {
        propagationStopped = true
    }
}

class UIClickEvent(val absoluteX: Float, val absoluteY: Float, val mouseButton: Int) : UIEvent()

class UIScrollEvent(val delta: Double) : UIEvent()
