package immutables

abstract class FixedList : AbstractList<Any?>() {
    companion object {
        @JvmField
        val EMPTY_ITERATOR = FixedListIterator(emptyList<Any?>().listIterator())
    }
}

class FixedListIterator(iterator: ListIterator<Any?>) : ListIterator<Any?> by iterator

class ArrayFixedList(private vararg val items: Any?) : FixedList() {
    override val size get() = items.size

    override fun get(index: Int) = items[index]

    companion object {
        @JvmField
        val EMPTY = ArrayFixedList()
    }
}

class FixedMap(entries: Map<Any?, Any?>) : Map<Any?, Any?> by entries {
    companion object {
        @JvmField
        val EMPTY = FixedMap(emptyMap())
    }
}
