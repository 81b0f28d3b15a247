/*
 * Checks whether a codec's capabilities fit a format, and names "audio/eac3" as the alternative
 * MIME type for "audio/eac3-joc" only.
 */
package codec

import android.media.MediaCodecInfo
import androidx.media3.common.Format

interface CodecScorer {
    fun score(item: Any?): Int
}

interface CodecDetails

class CodecInfo(val mimeType: String, private val capabilities: MediaCodecInfo.CodecCapabilities) : CodecDetails {
    /**
     * The size check is used whenever video capabilities exist, even when it returns false; the
     * sample-rate check runs only when they are absent.
     */
    fun isFormatSupported(format: Format, checkPerformance: Boolean) =
        capabilities.videoCapabilities?.isSizeSupported(format.width, format.height)
            ?: capabilities.audioCapabilities.isSampleRateSupported(format.sampleRate)
}

object CodecUtils {
    fun alternativeMimeType(format: Format) = if (format.sampleMimeType == "audio/eac3-joc") "audio/eac3" else null
}
