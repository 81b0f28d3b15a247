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
class LifecycleJobsTest {
    private fun bundle(key: String, value: Int) = Bundle().apply { putInt(key, value) }

    @Test
    fun givesTheSameHandlesOfAStore() {
        val store = p0_2()
        assertSame(d0_2.e(store), e0_2(0, store)())
    }

    @Test
    fun removesAnActiveFile() {
        ActiveFiles.paths += listOf(File("a").absolutePath, "b")
        e0_2(1, File("a"))()
        assertEquals(setOf("b"), ActiveFiles.paths)
    }

    @Test
    fun givesOnlyPreferencesFiles() {
        assertEquals(File("a.b.preferences_pb").absoluteFile, e0_2 { File("a.b.preferences_pb") }())
        for (name in listOf("a.pb", "preferences_pb")) {
            assertThrows(IllegalStateException::class.java) { e0_2 { File(name) }() }
        }
    }

    @Test
    fun packsATriple() {
        assertEquals(BigInteger.ONE.shiftLeft(64) + BigInteger.TWO, e0_2(3, IntTriple(1, 0, 2))())
    }

    @Test
    fun mergesRestoredStateOnceAndSavesHandles() {
        val store = p0_2()
        val restored = Bundle().apply { putBundle("androidx.lifecycle.internal.SavedStateHandlesProvider", bundle("a", 2)) }
        val provider = f0_2(StateRegistry(restored), store)
        provider.c = bundle("a", 1).apply { putInt("held", 1) }
        provider.b()
        assertEquals(listOf(2, 1), listOf(provider.c!!.getInt("a"), provider.c!!.getInt("held")))

        d0_2.e(store).d += mapOf("full" to a0(bundle("v", 5)), "empty" to a0(Bundle()))
        val saved = provider.saveState()
        assertEquals(setOf("a", "held", "full"), saved.keySet())
        assertEquals(5, saved.getBundle("full")!!.getInt("v"))

        // The registry gave its state once, so the merge after the save adds nothing.
        provider.c = null
        provider.b()
        assertTrue(provider.c!!.isEmpty)
    }
}
