/*
 * Holds four public untyped hash maps, one per registry category.
 */
package registry

class RegistryBuilder {
    @JvmField val primitives = HashMap<Any?, Any?>()
    @JvmField val keyManagers = HashMap<Any?, Any?>()
    @JvmField val keyCreators = HashMap<Any?, Any?>()
    @JvmField val keyDerivations = HashMap<Any?, Any?>()
}
