// Stand-in for AndroidX Media3's Metadata, PlaybackException and Format.
package androidx.media3.common

/**
 * Holds no entries, unlike Media3's Metadata, which carries a list of entries.
 */
class Metadata

class PlaybackException : Exception()

class Format(val sampleMimeType: String?, val width: Int = -1, val height: Int = -1, val sampleRate: Int = -1)
