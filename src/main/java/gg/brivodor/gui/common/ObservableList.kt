package gg.brivodor.gui.common

/**
 * A list that tells its listeners of each element added or removed, whichever way it was changed.
 */
class ObservableList<T> : AbstractMutableList<T>() {
    private val elements = mutableListOf<T>()
    private val addedListeners = mutableListOf<(T) -> Unit>()
    private val removedListeners = mutableListOf<(T) -> Unit>()

    override val size get() = elements.size

    override fun get(index: Int) = elements[index]

    override fun add(index: Int, element: T) {
        elements.add(index, element)
        addedListeners.toList().forEach { it(element) }
    }

    override fun removeAt(index: Int): T = elements.removeAt(index).also { e -> removedListeners.toList().forEach { it(e) } }

    override fun set(index: Int, element: T): T = removeAt(index).also { add(index, element) }

    /** Runs [listener] for each element already in the list and for each one added later. */
    fun onElementAddedOrPresent(listener: (T) -> Unit) = apply {
        elements.toList().forEach(listener)
        addedListeners += listener
    }

    fun onElementRemoved(listener: (T) -> Unit) = apply {
        removedListeners += listener
    }
}
