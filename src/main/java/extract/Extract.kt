/*
 * Pulls closed-caption bytes out of SEI messages and passes them to every TrackSink, alongside
 * small types for SEI consumers and stream sample counts.
 */
package extract

import mediacore.ByteReader

interface SeiConsumer {
    fun consume(timeUs: Long, buffer: ByteReader)
}

interface TrackSink {
    fun sampleData(data: ByteReader, length: Int)
    fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int)
}

class StreamInfo(val sampleRate: Int, val totalSamples: Long)

object CaptionReader {
    fun consume(timeUs: Long, buffer: ByteReader, outputs: Array<TrackSink>) {
        // A message needs at least a type byte and a size byte, so a single trailing byte ends the
        // loop.
        while (buffer.bytesLeft() > 1) {
            // readExtended adds 255 for each 0xFF byte, so bytes 0xFF 0x05 give type 260.
            val payloadType = readExtended(buffer)
            val payloadSize = readExtended(buffer)
            // Every message jumps here at the end, so the checks below may stop at any byte and
            // the loop still resumes at the next message.
            val end = buffer.position + payloadSize
            // user_data_registered_itu_t_t35 carrying ATSC A/53 cc_data: country, provider, "GA94", type 3.
            if (payloadType == 4 && payloadSize >= 8 && read(buffer, 1) == 0xB5 && read(buffer, 2) == 0x31
                && read(buffer, 4) == 0x47413934 && read(buffer, 1) == 3) {
                val flags = read(buffer, 1)
                if (flags and 0x40 != 0) {
                    val start = buffer.position + 1 // after em_data
                    // Flags 0x42 has the 0x40 bit set and a count of 2, giving 6 bytes.
                    val size = (flags and 0x1F) * 3
                    for (output in outputs) {
                        // Rewinding for each sink lets every sink read the same bytes whatever the
                        // previous sink did with the position.
                        buffer.position = start
                        output.sampleData(buffer, size)
                        output.sampleMetadata(timeUs, 1, size, 0)
                    }
                }
            }
            buffer.position = end
        }
    }

    // A run of 0xFF bytes adds 255 each, ended by one byte below 0xFF.
    private fun readExtended(buffer: ByteReader): Int {
        var value = 0
        do {
            val byte = buffer.readUnsignedByte()
            value += byte
        } while (byte == 0xFF)
        return value
    }

    private fun read(buffer: ByteReader, count: Int) = (1..count).fold(0) { value, _ -> value shl 8 or buffer.readUnsignedByte() }
}
