/*
 * Runs one of four small jobs picked by kind: 0 fetches the store's SavedStateHandlesVM, 1 drops a
 * file's absolute path from ActiveFiles under its lock, 2 resolves a file from a source and checks
 * its extension, and any other kind packs an IntTriple into a BigInteger. payload holds the input,
 * which each job casts to its own type, so a payload of the wrong type throws ClassCastException.
 */
package androidx.lifecycle

import filestore.ActiveFiles
import numbers.IntTriple
import java.io.File
import java.math.BigInteger

// One of several small callbacks, picked by kind.
class SmallCallback(@JvmField val kind: Int, @JvmField val payload: Any?) : () -> Any? {
    /**
     * This constructor always selects case 2, so the file is read lazily from fileSource.
     */
    constructor(fileSource: () -> Any?) : this(2, fileSource) {}
    override fun invoke(): Any? = when (kind) {
        0 -> {
            SavedStateHandleSupport.getSavedStateHandlesVM(payload as ViewModelStore)
        }
        1 -> {
            val file = payload as File
            // The lock guards paths, a plain HashSet shared with every other user of ActiveFiles.
            synchronized(ActiveFiles.lock) {
                ActiveFiles.paths.remove(file.absolutePath)
            }
            Unit
        }
        2 -> {
            val file =
                (payload as () -> Any?)() as File
            val name = file.name
            var extension = ""
            // Takes the text after the last dot, so "a.b.preferences_pb" gives "preferences_pb"; a
            // name with no dot keeps the empty extension and fails below.
            val lastIndexOf = name.lastIndexOf('.', name.length - 1)
            if (lastIndexOf != -1) extension = name.substring(lastIndexOf + 1, name.length)
            val requiredExtension = "preferences_pb"
            if (extension != requiredExtension) throw IllegalStateException("File extension for file: " + file + " does not match required extension for Preferences file: " + requiredExtension)
            // Returns the absolute form, so a relative name such as "a.b.preferences_pb" comes
            // back resolved against the working directory.
            file.absoluteFile
        }
        else -> {
            // Packs the three ints into one 96-bit value.
            val triple = payload as IntTriple
            // The result is (high shl 64) or (middle shl 32) or low, so high=1, middle=0, low=2
            // gives 2^64 + 2.
            BigInteger.valueOf(triple.high.toLong()).shiftLeft(32)
                .or(BigInteger.valueOf(triple.middle.toLong())).shiftLeft(32)
                .or(BigInteger.valueOf(triple.low.toLong()))
        }
    }
}
