package monitoring

import keys.EntryStatus

class Annotations private constructor() {
    companion object {
        @JvmField
        val EMPTY = Annotations()
    }
}

class KeysetEntryInfo(val status: EntryStatus, @JvmField val keyId: Int, val typeUrl: String, val outputPrefix: String)
