/*
 * A byte reader with a moving position, and a clamp helper.
 */
package mediacore

interface ListenerEvent {
    fun invoke(listener: Any?)
}

class ByteReader(val data: ByteArray, val limit: Int = data.size) {
    var position = 0

    fun bytesLeft() = limit - position

    fun readUnsignedByte() = data[position++].toInt() and 0xFF
}

object MathUtils {
    /**
     * If min exceeds max, the result is min.
     */
    fun clamp(value: Long, min: Long, max: Long) = maxOf(min, minOf(value, max))
}
