/*
 * A bundle provider interface, and a registry that gives out the state under each key only once.
 */
package savedstate

import android.os.Bundle

fun interface StateProvider {
    fun saveState(): Bundle
}

class StateRegistry(private val restored: Bundle) {
    fun consumeState(key: String): Bundle? = restored.getBundle(key)?.also { restored.remove(key) }
}
