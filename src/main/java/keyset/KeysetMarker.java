/*
 * Holds one int version number, fixed at construction.
 */
package keyset;

public final class KeysetMarker {
    public final int version;

    public KeysetMarker(int version) {
        this.version = version;
    }
}
