/*
 * Collects entries in insertion order, a repeated key replacing its value, and build wraps that
 * same map, not a copy, in a FixedMap.
 */
package builders

import immutables.FixedMap

class MapBuilder(expectedKeys: Int, expectedValuesPerKey: Int) {
    private val entries = LinkedHashMap<Any?, Any?>(expectedKeys)

    fun put(key: Any?, value: Any?) {
        entries[key] = value
    }

    fun build() = FixedMap(entries)
}
