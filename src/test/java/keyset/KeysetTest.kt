/*
 * Robolectric tests for keyset checks, registry map copies and key parameters built by prefix
 * kind. validateKeyset gets a ValueTriple holding a map of entry lists, a primary entry and null,
 * and it throws IllegalStateException when the keyset breaks its rules.
 */
package keyset

import androidx.appcompat.widget.ValueTriple
import com.google.crypto.tink.shaded.protobuf.ByteString
import keys.EntryStatus
import keys.EntryStatus.*
import keys.KeyEntry
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import proto.MaterialKind
import proto.PrefixKind
import proto.PrefixKind.*
import registry.RegistryBuilder
import java.security.GeneralSecurityException
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class KeysetTest {
    private fun entry(id: Int, status: EntryStatus = ENABLED) = KeyEntry(status, id, "type/Key", TINK)

    private fun validate(primary: KeyEntry?, vararg entries: KeyEntry) =
        KeysetValidator.validateKeyset(ValueTriple(ConcurrentHashMap(mapOf(0 to entries.toList())), primary, null))

    @Test
    fun validatesKeysets() {
        // A primary that matches a listed enabled entry passes, even with a destroyed entry beside
        // it.
        validate(entry(1), entry(2, DESTROYED), entry(1))
        validate(null, entry(1))
        // A primary that is missing from the entries fails, and an UNKNOWN status fails even when
        // there is no primary.
        assertThrows(IllegalStateException::class.java) { validate(entry(3), entry(1)) }
        assertThrows(IllegalStateException::class.java) { validate(null, entry(1, UNKNOWN)) }
    }

    @Test
    fun copiesRegistryMaps() {
        val builder = RegistryBuilder()
        val sources = listOf(builder.primitives, builder.keyManagers, builder.keyCreators, builder.keyDerivations)
        sources.forEachIndexed { index, map -> map[0] = index }
        val maps = RegistryMaps(builder)
        // Keys added to the builder after RegistryMaps was made must not show up, so each map is a
        // copy: primitiveMap stays {0=0} and keyManagerMap stays {0=1}, on up to keyDerivationMap
        // at {0=3}.
        sources.forEach { it[1] = 1 }
        assertEquals((0..3).map { mapOf(0 to it) }, listOf(maps.primitiveMap, maps.keyManagerMap, maps.keyCreatorMap, maps.keyDerivationMap))
    }

    @Test
    fun createsKeyParametersByPrefix() {
        val parameters = ByteString.copyFrom(byteArrayOf(7))
        fun create(prefix: PrefixKind, id: Int?, typeUrl: String = "type/Key") =
            TintHelper.createWithPrefix(typeUrl, parameters, MaterialKind.SYMMETRIC, prefix, id)
        val raw = create(RAW, null)
        assertArrayEquals("type/Key".toByteArray(), raw.controlTintIds as ByteArray)
        assertEquals(listOf(parameters, MaterialKind.SYMMETRIC, RAW), listOf(raw.textFieldTintIds, raw.popupTintIds, raw.tabTintIds))
        assertEquals(5, create(TINK, 5).checkableTintIds)
        // RAW with an id and LEGACY without one both fail with GeneralSecurityException; the last
        // URL differs from the accepted one only by the é.
        assertThrows(GeneralSecurityException::class.java) { create(RAW, 5) }
        assertThrows(GeneralSecurityException::class.java) { create(LEGACY, null) }
        assertThrows(IllegalArgumentException::class.java) { create(RAW, null, "type/Kéy") }
    }
}
