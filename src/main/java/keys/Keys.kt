/*
 * Key entry data and its status enum, plus helpers that throw GeneralSecurityException or
 * IllegalStateException.
 */
package keys

import proto.PrefixKind
import java.security.GeneralSecurityException

enum class EntryStatus { UNKNOWN, ENABLED, DISABLED, DESTROYED }

class KeyEntry(@JvmField val status: EntryStatus, @JvmField val id: Int, @JvmField val typeUrl: String, @JvmField val outputPrefix: PrefixKind)

object Errors {
    /**
     * Returning Nothing lets a call end an expression path, such as after ?:.
     */
    @JvmStatic
    fun invalidKey(message: String): Nothing = throw GeneralSecurityException(message)

    @JvmStatic
    fun unknownState(message: String): Nothing = throw IllegalStateException(message)
}
