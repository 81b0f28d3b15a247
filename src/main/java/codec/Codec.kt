package codec

import android.media.MediaCodecInfo
import androidx.media3.common.b_2

interface CodecScorer {
    fun score(item: Any?): Int
}

interface CodecDetails

class CodecInfo(val mimeType: String, private val capabilities: MediaCodecInfo.CodecCapabilities) : CodecDetails {
    fun isFormatSupported(format: b_2, checkPerformance: Boolean) =
        capabilities.videoCapabilities?.isSizeSupported(format.width, format.height)
            ?: capabilities.audioCapabilities.isSampleRateSupported(format.sampleRate)
}

object CodecUtils {
    fun alternativeMimeType(format: b_2) = if (format.n == "audio/eac3-joc") "audio/eac3" else null
}
