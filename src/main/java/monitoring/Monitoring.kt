/*
 * Holds one keyset entry's status, id, type URL and output prefix text.
 */
package monitoring

import keys.EntryStatus

class KeysetEntryInfo(val status: EntryStatus, @JvmField val keyId: Int, val typeUrl: String, val outputPrefix: String)
