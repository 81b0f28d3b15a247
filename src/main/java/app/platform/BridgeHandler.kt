/*
 * Implements eleven callback interfaces in one class, where the integer kind chooses which role an
 * instance plays and how the untyped payload is cast. Player and analytics listener events go
 * through invoke, which switches on kind. Crashlytics deferred handling, task continuations,
 * completions and component creation also branch on kind. The other methods each cast payload to
 * one fixed type: caption consumption, time-to-sample mapping, codec scoring, the
 * picture-in-picture channel, view type checks, upload bookkeeping and the HTTP upload. Kind and
 * payload must agree, since every method casts payload directly and a mismatch fails with a cast
 * exception when the callback runs.
 */
package app.platform

import analytics.AnalyticsCallback
import analytics.EventStamp
import analytics.MetricsCollector
import android.app.PictureInPictureParams
import android.content.Context
import android.os.Build
import android.util.Log
import android.util.Rational
import android.view.View
import androidx.appcompat.widget.ValueTriple
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import app.AppInstance
import backend.HttpBackend
import codec.CodecInfo
import codec.CodecScorer
import codec.CodecUtils
import com.example.planb.MainActivity
import com.google.crypto.tink.shaded.protobuf.HttpResponse
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import components.ComponentBuilder
import components.Container
import components.Key
import deferred.DeferredHandler
import deferred.ValueProvider
import extract.CaptionReader
import extract.SeiConsumer
import extract.StreamInfo
import extract.TrackSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.util.ViewUtils
import json.StreamEncoder
import loading.LoadEvent
import logging.Logs
import mediacore.ByteReader
import mediacore.ListenerEvent
import mediacore.MathUtils
import player.AudioSettings
import player.MediaDetails
import player.PlayerListener
import seeking.PositionMapper
import services.BackgroundService
import services.ServiceListener
import source.LoadData
import support.AgentSource
import sync.GuardedWork
import tasks.CompletionListener
import tasks.PendingTask
import tasks.TaskCompletion
import tasks.TaskContinuation
import text.CueBatch
import transport.BatchRequest
import transport.UploadJob
import transport.UploadResponse
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

// Serves many callback roles; kind selects which one payload belongs to.
class BridgeHandler(@JvmField val kind: Int, @JvmField val payload: Any?): ListenerEvent, MethodChannel.MethodCallHandler, ComponentBuilder, DeferredHandler, TaskContinuation, SeiConsumer, PositionMapper, CompletionListener, ViewUtils.ViewVisitor, CodecScorer, GuardedWork {
    /**
     * Keeps only kind and payload; the owner argument is not stored.
     */
    constructor(owner: EventStamp, payload: Any?, kind: Int): this(kind, payload) {}
    /**
     * Fixes kind at 9, so invoke takes its else branch and reads payload as LoadData for the
     * metrics collector.
     */
    constructor(owner: EventStamp, event: LoadEvent, payload: LoadData, failure: IOException, canceled: Boolean): this(9, payload) {}

    /**
     * Dispatches one listener notification by kind. Kinds 0 to 5 cast listener to PlayerListener,
     * and the other kinds cast it to AnalyticsCallback narrowed to MetricsCollector. Any kind not
     * listed, 6 included, falls to the LoadData branch.
     */
    override fun invoke(listener: Any?) {
        val value: Any?
        val callback: AnalyticsCallback?
        when (kind) {
            0 -> {
                value = payload as MediaDetails
                (listener as PlayerListener).onMediaMetadataChanged(value)
            }
            1 -> {
                value = payload as AudioSettings
                (listener as PlayerListener).onAudioAttributesChanged(value)
            }
            2 -> {
                value = payload as CueBatch
                (listener as PlayerListener).onCues(value)
            }
            3 -> {
                // Unlike kind 0, this kind passes the metadata found inside a state holder rather
                // than the payload itself.
                value = payload as PlayerStateHolder
                (listener as PlayerListener).onMediaMetadataChanged(value.state.metadata)
            }
            4 -> {
                value = payload as Metadata
                (listener as PlayerListener).onMetadata(value)
            }
            5 -> {
                value = payload as List<*>
                (listener as PlayerListener).onCues(value)
            }
            7 -> {
                value = payload as FrameCounters
                callback = listener as AnalyticsCallback
                callback as MetricsCollector
                // Counts accumulate across events. For example, droppedFrames 3 plus
                // droppedBuffers 2 becomes 5.
                callback.droppedFrames += value.droppedBuffers
                callback.playedFrames += value.renderedBuffers
            }
            8 -> {
                value = payload as PlaybackException
                callback = listener as AnalyticsCallback
                callback as MetricsCollector
                // Overwrites any earlier pending error, so only the latest playback error is kept.
                callback.pendingError = value
            }
            else -> {
                value = payload as LoadData
                callback = listener as AnalyticsCallback
                callback as MetricsCollector
                callback.loadDataType = value.dataType
            }
        }
    }

    override fun consume(timeUs: Long, buffer: ByteReader) {
        // Routes SEI bytes at timeUs to the track sinks stored as the second value of the payload
        // triple.
        CaptionReader.consume(timeUs, buffer, (payload as ValueTriple).second as Array<TrackSink>)
    }

    /**
     * Kind 12 hands the provider to the native component proxy, and every other kind subscribes
     * the remote config listener to rollouts.
     */
    override fun handle(provider: ValueProvider) {
        if (kind != 12) RemoteConfigDeferredProxy.subscribeToRollouts(payload as CrashlyticsRemoteConfigListener, provider)
        else CrashlyticsNativeComponentDeferredProxy.setComponent(payload as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    /**
     * Clears the dropped-event log and stamps the metrics upload time in one transaction, and
     * always returns null.
     */
    override fun execute(): Any? {
        val store = (payload as UploadJob).eventStore
        store.database().apply {
            beginTransaction()
            try {
                compileStatement("DELETE FROM log_event_dropped").execute()
                compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + (store.clock).now()).execute()
                // If either statement throws, this line is skipped and endTransaction rolls both
                // changes back, so the table is never cleared without the timestamp moving.
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
        return null
    }

    /**
     * Converts microseconds to a sample index, multiplying before dividing to keep precision, then
     * clamps to the last valid sample.
     */
    override fun map(timeUs: Long): Long {
        val info = payload as StreamInfo
        // For example, at sampleRate 44100 a timeUs of 2_000_000 gives 88200, which clamps to
        // 49999 when totalSamples is 50000. A negative time clamps to 0.
        return MathUtils.clamp(timeUs * info.sampleRate / 1_000_000, 0L, info.totalSamples - 1L)
    }

    /**
     * Returns 1 only for a codec whose MIME type matches the format's sample MIME type or its
     * alternative and which reports support for the format, otherwise 0.
     */
    override fun score(item: Any?): Int {
        val format = payload as Format
        val codecInfo = item as CodecInfo
        val mimeType = codecInfo.mimeType
        if (mimeType != format.sampleMimeType && mimeType != CodecUtils.alternativeMimeType(format)) return 0
        return if (codecInfo.isFormatSupported(format, false)) 1 else 0
    }

    /**
     * Kind 11 builds Crashlytics from the container. Any other kind builds a BackgroundService
     * whose executor is looked up by the Key in payload.
     */
    override fun create(container: Container): Any? {
        return if (kind != 11) {
            BackgroundService(container.get(Context::class.java) as Context, (container.get(AppInstance::class.java) as AppInstance).storageKey(), container.providersOf(Key.of(ServiceListener::class.java)), container.providerOf(AgentSource::class.java), container.getQualified(payload as Key) as Executor)
        } else CrashlyticsRegistrar.buildCrashlytics(payload as CrashlyticsRegistrar, container)
    }

    override fun then(task: PendingTask): Any? {
        // Kinds 14 to 16 have their own handlers, and any other kind goes to CrashlyticsWorker.completeFrom.
        return when (kind) {
            14 -> SessionReportingCoordinator.deleteSentReport(payload as SessionReportingCoordinator, task)
            15 -> Utils.countDown(payload as CountDownLatch, task)
            16 -> CrashlyticsWorker.runAfter(payload as Runnable, task)
            else -> CrashlyticsWorker.completeFrom(payload as TaskCompletion, task)
        }
    }

    /**
     * Posts one gzip-compressed JSON batch and turns transport failures into synthetic status
     * codes instead of throwing for them.
     */
    @Throws(IOException::class)
    fun postRequest(request: ValueTriple): HttpResponse {
        val backend = payload as HttpBackend
        val url = request.first as URL
        if(Log.isLoggable(Logs.tag("CctTransportBackend"), Log.INFO)) String.format("Making request to: %s", url)
        val connection = url.openConnection() as HttpURLConnection
        connection.apply {
            // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
            // backend.
            setConnectTimeout(30000)
            setReadTimeout(backend.readTimeout)
            setDoOutput(true)
            // Redirects are not followed here; the status and Location are returned so the caller
            // can decide whether to retry at the new URL.
            setInstanceFollowRedirects(false)
            setRequestMethod("POST")
            setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
            // Matches the GZIPOutputStream wrapping below, which compresses the request body.
            setRequestProperty("Content-Encoding", "gzip")
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept-Encoding", "gzip")
            (request.third as String?)?.let { setRequestProperty("X-Goog-Api-Key", it) }
        }
        try {
            // Closing the gzip stream writes its trailer before the connection stream closes.
            // Nesting the use blocks keeps that order.
            connection.outputStream.use { os -> GZIPOutputStream(os).use { gzipOS ->
                val config = backend.encoder.config
                val encoder = StreamEncoder(BufferedWriter(OutputStreamWriter(gzipOS)), config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls)
                encoder.add(request.second as BatchRequest)
                encoder.finish()
                encoder.writer.flush()
            } }
        } catch (e: ConnectException) {
            Logs.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logs.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logs.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            Logs.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }

        // Reading the response code sends the request and waits for the status.
        val response = connection.responseCode
        if(Log.isLoggable(Logs.tag("CctTransportBackend"), Log.INFO)) String.format("Status Code: %d", response)
        Logs.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logs.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

        // For 301, 302 and 307 the Location header becomes the response URL, and any other non-200
        // status returns with no URL and delay 0.
        return if (response == 302 || response == 301 || response == 307) {
            val location = connection.getHeaderField("Location")
            HttpResponse(response, URL(location), 0L)
        } else if (response != 200) HttpResponse(response, null, 0L)
        else connection.inputStream.use { iS ->
            val gzipIn = if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(iS) else iS
            // Only a 200 response yields a nonzero delay, taken from the parsed response's
            // nextRequestDelay.
            gzipIn.use { HttpResponse(response, null, UploadResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestDelay) }
        }
    }

    /**
     * Kind 23 completes a void Firebase core result, kind 24 a typed core result, and any other
     * kind a Crashlytics channel result.
     */
    override fun onComplete(task: PendingTask) = if (kind != 23) { if (kind != 24) FlutterFirebaseCrashlyticsPlugin.completeResult(payload as MethodChannel.Result, task) else FlutterFirebaseCorePlugin.completeResult(payload as GeneratedAndroidFirebaseCore.Result, task) } else FlutterFirebaseCorePlugin.completeVoidResult(payload as GeneratedAndroidFirebaseCore.VoidResult, task)

    /**
     * Handles the Flutter picture-in-picture channel, with payload as the host activity.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val activity = payload as MainActivity

        if (call.method == "enterPip") {
            try {
                // From Android O onward, PiP is entered with a fixed 16:9 aspect ratio. Older
                // versions use the call without parameters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val params = PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build()
                    activity.enterPictureInPictureMode(params)
                } else {
                    @Suppress("DEPRECATION")
                    activity.enterPictureInPictureMode()
                }
                result.success(true)
            } catch (e: Exception) {
                // Any failure during entry is reported to Dart as PIP_ERROR, with a default
                // message when the exception has none.
                result.error("PIP_ERROR", e.message ?: "Failed to enter PiP", null)
            }
        } else if (call.method == "isPipSupported") {
            val pm = activity.packageManager
            // Reports only whether the device declares the PiP feature, not whether this activity
            // is allowed to use it.
            result.success(pm.hasSystemFeature("android.software.picture_in_picture"))
        } else {
            // Any other method name is reported as not implemented.
            result.notImplemented()
        }
    }

    /**
     * Matches the view against the array of classes in payload while views are visited.
     */
    override fun run(view: View): Boolean = ViewUtils.isViewOfType(payload as Array<Class<*>>, view)
}
