/*
 * Keeps one SavedStateHandlesVM per ViewModelStore, found under a fixed key, and lets each
 * SavedStateHandle report its values bundle, or Bundle.EMPTY when that bundle holds nothing.
 */
package androidx.lifecycle

import android.os.Bundle
import savedstate.StateProvider

class ViewModelStore {
    val viewModels = HashMap<String, Any>()
}

object SavedStateHandleSupport {
    fun getSavedStateHandlesVM(store: ViewModelStore) = store.viewModels.getOrPut("androidx.lifecycle.internal.SavedStateHandlesVM") { SavedStateHandlesVM() } as SavedStateHandlesVM
}

class SavedStateHandlesVM {
    val handles = HashMap<String, SavedStateHandle>()
}

class SavedStateHandle(values: Bundle) {
    val savedStateProvider = StateProvider { if (values.isEmpty) Bundle.EMPTY else values }
}
