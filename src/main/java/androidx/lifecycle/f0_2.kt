package androidx.lifecycle

import android.os.Bundle
import savedstate.StateProvider
import savedstate.StateRegistry

class f0_2(@JvmField val a: StateRegistry, store: p0_2) : StateProvider {
    @JvmField var b = false
    @JvmField var c: Bundle? = null
    @JvmField val d: Lazy<Any?> = lazy(e0_2(0, store))
    override fun saveState(): Bundle {
        val bundle = Bundle()
        c?.let { bundle.putAll(it) }
        for ((key, value) in (d.value as g0_2).d) {
            val childBundle = (value as a0).e.saveState()
            // A child that returns Bundle.EMPTY is left out of the saved bundle.
            if (childBundle != Bundle.EMPTY) bundle.putBundle(key as String, childBundle)
        }
        // Clearing b lets the next b() call merge registry state again.
        b = false
        return bundle
    }

    fun b() {
        if (!b) {
            val state = a.consumeState("androidx.lifecycle.internal.SavedStateHandlesProvider")
            val bundle = Bundle()
            c?.let { bundle.putAll(it) }
            // Registry state is added after c, so its entries win on equal keys.
            state?.let { bundle.putAll(it) }
            c = bundle
            b = true
            val value = d.value as g0_2
        }
    }
}
