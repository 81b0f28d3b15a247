/*
 * Lets a value be handed over as a provider that is read later.
 */
package deferred

fun interface ValueProvider {
    fun get(): Any?
}

interface DeferredHandler {
    fun handle(provider: ValueProvider)
}
