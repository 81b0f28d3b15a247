/*
 * Looks up values by class key in a Container and hands them out directly or behind
 * ValueProviders.
 */
package components

import deferred.ValueProvider

interface ComponentBuilder {
    fun create(container: Container): Any?
}

data class Key(val type: Class<*>) {
    companion object {
        fun of(type: Class<*>) = Key(type)
    }
}

class Container(private vararg val entries: Pair<Key, Any?>) {
    fun get(type: Class<*>) = getQualified(Key.of(type))

    /**
     * Takes the first matching pair and throws NoSuchElementException when none matches.
     */
    fun getQualified(key: Key) = entries.first { it.first == key }.second

    /**
     * The lookup runs again on every get, not when the provider is made.
     */
    fun providerOf(type: Class<*>) = ValueProvider { get(type) }

    fun providersOf(key: Key) = entries.filter { it.first == key }.map { (_, value) -> ValueProvider { value } }.toSet()
}
