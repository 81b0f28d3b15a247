/*
 * Copies the four registry maps from a RegistryBuilder into new HashMaps. Later puts or removes on
 * the builder's maps therefore do not show up here, although keys and values are shared.
 */
package keyset;

import java.util.HashMap;

import registry.RegistryBuilder;

public final class RegistryMaps {
    public final HashMap primitiveMap;
    public final HashMap keyManagerMap;
    public final HashMap keyCreatorMap;
    public final HashMap keyDerivationMap;
    public RegistryMaps(RegistryBuilder registry) {
        this.primitiveMap = new HashMap(registry.primitives);
        this.keyManagerMap = new HashMap(registry.keyManagers);
        this.keyCreatorMap = new HashMap(registry.keyCreators);
        this.keyDerivationMap = new HashMap(registry.keyDerivations);
    }
}
