package androidx.lifecycle

import android.os.Bundle
import savedstate.StateProvider

class p0_2 {
    val viewModels = HashMap<String, Any>()
}

object d0_2 {
    fun e(store: p0_2) = store.viewModels.getOrPut("androidx.lifecycle.internal.SavedStateHandlesVM") { g0_2() } as g0_2
}

class g0_2 {
    val d = HashMap<String, a0>()
}

class a0(values: Bundle) {
    val e = StateProvider { if (values.isEmpty) Bundle.EMPTY else values }
}
