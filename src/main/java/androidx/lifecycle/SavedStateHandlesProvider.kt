/*
 * Merges restored state from a StateRegistry with the bundles of the store's SavedStateHandles.
 * performRestore pulls the registry's state at most once until the next save, putting it over any
 * restoredState already held. saveState writes the merged restoredState plus every non-empty
 * handle under its key, then reopens the restore. The handles come from a SavedStateHandlesVM that
 * is made lazily and shared through the ViewModelStore.
 */
package androidx.lifecycle

import android.os.Bundle
import savedstate.StateProvider
import savedstate.StateRegistry

class SavedStateHandlesProvider(@JvmField val savedStateRegistry: StateRegistry, store: ViewModelStore) : StateProvider {
    @JvmField var restored = false
    @JvmField var restoredState: Bundle? = null
    @JvmField val viewModel: Lazy<Any?> = lazy(SmallCallback(0, store))
    override fun saveState(): Bundle {
        val bundle = Bundle()
        restoredState?.let { bundle.putAll(it) }
        for ((key, value) in (viewModel.value as SavedStateHandlesVM).handles) {
            val childBundle = value.savedStateProvider.saveState()
            // A child that returns Bundle.EMPTY is left out of the saved bundle.
            if (childBundle != Bundle.EMPTY) bundle.putBundle(key, childBundle)
        }
        // Clearing restored lets the next performRestore() call merge registry state again.
        restored = false
        return bundle
    }

    fun performRestore() {
        if (!restored) {
            val state = savedStateRegistry.consumeState("androidx.lifecycle.internal.SavedStateHandlesProvider")
            val bundle = Bundle()
            restoredState?.let { bundle.putAll(it) }
            // Registry state is added after restoredState, so its entries win on equal keys.
            state?.let { bundle.putAll(it) }
            restoredState = bundle
            restored = true
            // Reading the lazy value makes sure the store holds its SavedStateHandlesVM once a
            // restore has run, even before any save.
            viewModel.value
        }
    }
}
