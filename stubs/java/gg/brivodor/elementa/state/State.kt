// Stand-in for the UI library's observable state (elementa).
package gg.brivodor.elementa.state

import gg.brivodor.elementa.constraints.ColorConstraint
import java.awt.Color

abstract class State<T> {
    private val listeners = mutableListOf<(T) -> Unit>()

    abstract fun get(): T

    open fun set(value: T) {
        listeners.toList().forEach { it(value) }
    }

    fun set(mapper: (T) -> T) = set(mapper(get()))

    /**
     * Returns nothing in this stub, unlike Elementa, whose onSetValue returns a function that
     * removes the listener again.
     */
    fun onSetValue(listener: (T) -> Unit) {
        listeners += listener
    }

    fun <U> map(mapper: (T) -> U): MappedState<T, U> = MappedState(this, mapper)

    fun <U> zip(other: State<U>): State<Pair<T, U>> {
        val zipped = BasicState(get() to other.get())
        onSetValue { zipped.set(it to other.get()) }
        other.onSetValue { zipped.set(get() to it) }
        return zipped
    }
}

open class BasicState<T>(private var value: T) : State<T>() {
    override fun get() = value

    override fun set(value: T) {
        this.value = value
        super.set(value)
    }
}

class MappedState<T, U>(source: State<T>, mapper: (T) -> U) : BasicState<U>(mapper(source.get())) {
    init {
        source.onSetValue { set(mapper(it)) }
    }
}

fun State<Color>.toConstraint() = ColorConstraint { get() }
