/*
 * Robolectric tests that drive BridgeHandler with media payloads: listener events, metrics
 * updates, caption extraction, sample position mapping and codec scoring. Each test builds a
 * handler from a kind and a payload and checks only the outcome seen through callbacks, sinks or
 * return values.
 */
package app.platform

import analytics.MetricsCollector
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import androidx.appcompat.widget.ValueTriple
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import codec.CodecInfo
import extract.StreamInfo
import extract.TrackSink
import media.MediaTimeline
import mediacore.ByteReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
import player.AudioSettings
import player.MediaDetails
import player.PlayerListener
import source.LoadData
import source.PeriodId
import text.CueBatch

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    /**
     * Each int is truncated to its low byte, so 0xFF becomes -1 in the array.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun playerEventsReachTheirCallbacks() {
        val seen = mutableListOf<Any>()
        val listener = object : PlayerListener {
            override fun onMediaMetadataChanged(metadata: MediaDetails) { seen += metadata }
            override fun onAudioAttributesChanged(attributes: AudioSettings) { seen += attributes }
            override fun onCues(cues: CueBatch) { seen += cues }
            override fun onCues(cues: List<*>) { seen.add(cues) }
            override fun onMetadata(metadata: Metadata) { seen += metadata }
        }
        val stateMetadata = MediaDetails()
        val payloads = listOf(MediaDetails(), AudioSettings(), CueBatch(), PlayerStateHolder(PlaybackSnapshot(MediaTimeline(), PeriodId("p", -1, -1, -1), stateMetadata)), Metadata(), listOf("cue"))
        // The list index serves as the kind, so kinds 0 to 5 each get the payload at their
        // position.
        payloads.forEachIndexed { kind, payload -> BridgeHandler(kind, payload).invoke(listener) }
        // For kind 3 the listener must receive the snapshot's metadata rather than the holder
        // itself.
        assertEquals(payloads.toMutableList().apply { set(3, stateMetadata) }, seen)
    }

    @Test
    fun metricsAddFramesAndKeepErrorAndDataType() {
        val collector = MetricsCollector()
        val error = PlaybackException()
        // Two frame reports must add up: 2+1 dropped and 30+10 played.
        BridgeHandler(7, FrameCounters(2, 30)).invoke(collector)
        BridgeHandler(7, FrameCounters(1, 10)).invoke(collector)
        BridgeHandler(8, error).invoke(collector)
        BridgeHandler(6, LoadData(4)).invoke(collector)
        // The error and data type must each hold the value given.
        assertEquals(listOf(3, 40, error, 4), listOf(collector.droppedFrames, collector.playedFrames, collector.pendingError, collector.loadDataType))
    }

    @Test
    fun captionBytesOfAtscMessagesReachEverySink() {
        class Sink : TrackSink {
            val seen = mutableListOf<Any>()
            override fun sampleData(data: ByteReader, length: Int) { seen.add(data.data.copyOfRange(data.position, data.position + length).toList()) }
            override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int) { seen.add(listOf(timeUs, flags, size, offset)) }
        }
        // Each message is 17 bytes, and its flags 0x42 ask for two triplets, so six caption bytes
        // follow the byte after the flags.
        fun message(userId: String) = bytes(0xB5, 0, 0x31) + userId.toByteArray() + bytes(3, 0x42, 0xFF, 0x14, 0x2C, 0x80, 0x94, 0x20, 0x61, 0xFF)
        // Only the third message is passed on, since the second carries "GA95", and the trailing
        // 0x80 is a lone byte that ends the loop.
        val captions = message("GA94")
        // Payload type 0xFF 0x05 is 260, not 4.
        val sei = bytes(0xFF, 5, captions.size) + captions + bytes(4, captions.size) + message("GA95") + bytes(4, captions.size) + captions + bytes(0x80)
        val sinks = arrayOf(Sink(), Sink())
        BridgeHandler(0, ValueTriple(null, sinks, null)).consume(7_000, ByteReader(sei))
        // Each sink must see the same six bytes and the metadata (7000, 1, 6, 0).
        for (sink in sinks) assertEquals(listOf(bytes(0x14, 0x2C, 0x80, 0x94, 0x20, 0x61).toList(), listOf<Any>(7_000L, 1, 6, 0)), sink.seen)
    }

    @Test
    fun positionMapsToClampedSampleIndex() {
        val mapper = BridgeHandler(0, StreamInfo(44_100, 100_000))
        // 1500000 times 44100 over 1000000 is 66150; -5 clamps to 0 and 10000000 clamps to the
        // last index, 99999.
        assertEquals(listOf(66_150L, 0L, 99_999L), listOf(1_500_000L, -5L, 10_000_000L).map(mapper::map))
    }

    @Test
    fun codecScoreNeedsMatchingMimeTypeAndSupport() {
        fun codec(mimeType: String, key: String, value: String) = CodecInfo(mimeType, CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mimeType); setString(key, value) })
            .setColorFormats(IntArray(0))
            .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel51 }))
            .build())
        // The eac3-joc format also matches codecs of its alternative type "audio/eac3", but only
        // where 48000 is supported; ac3 scores 0.
        val eac3 = BridgeHandler(0, Format("audio/eac3-joc", sampleRate = 48_000))
        val audio = listOf(codec("audio/eac3-joc", "sample-rate-ranges", "48000"), codec("audio/eac3", "sample-rate-ranges", "48000"), codec("audio/eac3", "sample-rate-ranges", "44100"), codec("audio/ac3", "sample-rate-ranges", "48000"))
        assertEquals(listOf(1, 1, 0, 0), audio.map(eac3::score))
        val video = codec("video/avc", "size-range", "64x64-1920x1088")
        // 1280x720 fits the 64x64 to 1920x1088 range and scores 1, while 3840x2160 does not.
        assertEquals(listOf(1, 0), listOf(Format("video/avc", 1280, 720), Format("video/avc", 3840, 2160)).map { BridgeHandler(0, it).score(video) })
    }
}
