/*
 * Turns a type URL into one byte per character, accepting only printable ASCII.
 */
package keyset;

public final class TypeUrls {
    public static byte[] encode(String typeUrl) {
        byte[] bytes = new byte[typeUrl.length()];
        for (int i = 0; i < bytes.length; i++) {
            char c = typeUrl.charAt(i);
            // The accepted range is ' ' to '~' inclusive: "a/b" gives bytes 0x61 0x2F 0x62, and a
            // tab throws.
            if (c < ' ' || c > '~') {
                throw new IllegalArgumentException("Not a printable ASCII character: " + c);
            }
            bytes[i] = (byte) c;
        }
        return bytes;
    }
}
