package gg.brivodor.gui.common

import gg.brivodor.elementa.state.State

/** True while both states are true. */
infix fun State<Boolean>.and(other: State<Boolean>): State<Boolean> = zip(other).map { (a, b) -> a && b }

/** True while this state is false. */
operator fun State<Boolean>.not(): State<Boolean> = map { !it }

/** Runs [listener] with the current value now and with every value set from now on. */
fun <T> State<T>.onSetValueAndNow(listener: (T) -> Unit) {
    onSetValue(listener)
    listener(get())
}
