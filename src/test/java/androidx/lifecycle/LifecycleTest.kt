/*
 * Robolectric tests for SmallCallback's four kinds and for how SavedStateHandlesProvider merges
 * restored state and saves handles.
 */
package androidx.lifecycle

import android.os.Bundle
import filestore.ActiveFiles
import numbers.IntTriple
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import savedstate.StateRegistry
import java.io.File
import java.math.BigInteger

@RunWith(RobolectricTestRunner::class)
class LifecycleTest {
    private fun bundle(key: String, value: Int) = Bundle().apply { putInt(key, value) }

    @Test
    fun givesTheSameHandlesOfAStore() {
        val store = ViewModelStore()
        // Kind 0 must return the very instance the store already keeps.
        assertSame(SavedStateHandleSupport.getSavedStateHandlesVM(store), SmallCallback(0, store)())
    }

    @Test
    fun removesAnActiveFile() {
        // Only "b" must remain, which shows the removal uses the absolute path of File("a").
        ActiveFiles.paths += listOf(File("a").absolutePath, "b")
        SmallCallback(1, File("a"))()
        assertEquals(setOf("b"), ActiveFiles.paths)
    }

    @Test
    fun givesOnlyPreferencesFiles() {
        assertEquals(File("a.b.preferences_pb").absoluteFile, SmallCallback { File("a.b.preferences_pb") }())
        // "a.pb" has the wrong extension and "preferences_pb" has no dot, so both throw.
        for (name in listOf("a.pb", "preferences_pb")) {
            assertThrows(IllegalStateException::class.java) { SmallCallback { File(name) }() }
        }
    }

    @Test
    fun packsATriple() {
        // Kind 3 falls to the packing branch.
        assertEquals(BigInteger.ONE.shiftLeft(64) + BigInteger.TWO, SmallCallback(3, IntTriple(1, 0, 2))())
    }

    @Test
    fun mergesRestoredStateOnceAndSavesHandles() {
        val store = ViewModelStore()
        val restored = Bundle().apply { putBundle("androidx.lifecycle.internal.SavedStateHandlesProvider", bundle("a", 2)) }
        // The registry holds its state under the provider's fixed key, so performRestore finds it.
        val provider = SavedStateHandlesProvider(StateRegistry(restored), store)
        provider.restoredState = bundle("a", 1).apply { putInt("held", 1) }
        // Registry value 2 overrides the held 1 for "a", while "held" survives the merge.
        provider.performRestore()
        assertEquals(listOf(2, 1), listOf(provider.restoredState!!.getInt("a"), provider.restoredState!!.getInt("held")))

        SavedStateHandleSupport.getSavedStateHandlesVM(store).handles += mapOf("full" to SavedStateHandle(bundle("v", 5)), "empty" to SavedStateHandle(Bundle()))
        val saved = provider.saveState()
        // The empty handle returns Bundle.EMPTY and is left out, while restored keys carry into
        // the save.
        assertEquals(setOf("a", "held", "full"), saved.keySet())
        assertEquals(5, saved.getBundle("full")!!.getInt("v"))

        // The registry gave its state once, so the merge after the save adds nothing.
        provider.restoredState = null
        provider.performRestore()
        assertTrue(provider.restoredState!!.isEmpty)
    }
}
