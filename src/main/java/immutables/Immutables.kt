/*
 * Read-only list and map views: the list reads straight from its vararg array and the map forwards
 * every read to the map it wraps.
 */
package immutables

abstract class FixedList : AbstractList<Any?>()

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
