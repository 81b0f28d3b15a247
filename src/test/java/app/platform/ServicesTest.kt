/*
 * Robolectric tests for BridgeHandler roles around services: deferred component delivery, building
 * components from a Container, task continuations, the upload job's database updates, and posting
 * JSON batches over HTTP. The HTTP test runs a local server on a free port and checks how status
 * codes, redirects and gzip bodies map to HttpResponse values.
 */
package app.platform

import android.content.Context
import android.database.DatabaseUtils
import androidx.appcompat.widget.ValueTriple
import app.AppInstance
import backend.HttpBackend
import com.google.crypto.tink.shaded.protobuf.HttpResponse
import com.google.firebase.crashlytics.CrashlyticsComponent
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.sun.net.httpserver.HttpServer
import components.Container
import components.Key
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import services.BackgroundService
import services.ServiceListener
import storage.Clock
import storage.EventStore
import support.AgentSource
import tasks.PendingTask
import tasks.TaskCompletion
import transport.BatchRequest
import transport.UploadJob
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @Test
    fun deferredComponentsReachTheirProxies() {
        val proxy = CrashlyticsNativeComponentDeferredProxy()
        val nativeComponent = Any()
        // The handler must pass the provided component into the proxy unchanged.
        BridgeHandler(12, proxy).handle { nativeComponent }
        assertSame(nativeComponent, proxy.availableComponent)
        val listener = CrashlyticsRemoteConfigListener()
        val remoteConfig = RemoteConfigComponent()
        BridgeHandler(0, listener).handle { remoteConfig }
        // The listener must end up registered under the "firebase" key of the remote config's
        // subscribers.
        assertSame(listener, remoteConfig.rolloutsSubscribers["firebase"])
    }

    @Test
    fun componentsAreBuiltFromTheContainer() {
        val context = RuntimeEnvironment.getApplication()
        val app = AppInstance("main", "1:42:android:7")
        val listener = object : ServiceListener {}
        val agent = object : AgentSource {}
        val executor = Executor { it.run() }
        // Each dependency is keyed by its class, so lookups by type find it.
        val container = Container(Key.of(Context::class.java) to context, Key.of(AppInstance::class.java) to app,
            Key.of(ServiceListener::class.java) to listener, Key.of(AgentSource::class.java) to agent, Key.of(Executor::class.java) to executor)
        // The built service must carry the container's values, with storageKey formed by
        // AppInstance.storageKey.
        val service = BridgeHandler(0, Key.of(Executor::class.java)).create(container) as BackgroundService
        assertSame(context, service.context)
        assertEquals("main+1:42:android:7", service.storageKey)
        // Listeners arrive as providers, so each is read through get before comparing.
        assertEquals(listOf(listener), service.listeners.map { it.get() })
        assertSame(agent, service.agentSource.get())
        assertSame(executor, service.executor)
        // Kind 11 with a registrar must build a component holding the same AppInstance.
        assertSame(app, (BridgeHandler(11, CrashlyticsRegistrar()).create(container) as CrashlyticsComponent).app)
    }

    @Test
    fun continuationsFollowTheTask() {
        val report = File.createTempFile("report", ".json")
        // A successful task carrying the report file yields true and the file is deleted; a failed
        // task yields false.
        assertEquals(true, BridgeHandler(14, SessionReportingCoordinator()).then(PendingTask(report, null)))
        assertFalse(report.exists())
        assertEquals(false, BridgeHandler(14, SessionReportingCoordinator()).then(PendingTask(null, IOException())))
        val latch = CountDownLatch(1)
        // Kind 15 must count the latch down even for a task with neither result nor exception.
        BridgeHandler(15, latch).then(PendingTask(null, null))
        assertEquals(0L, latch.count)
        var ran = false
        // Kind 16 runs the Runnable and returns a successful task even though the input task
        // failed.
        val next = BridgeHandler(16, Runnable { ran = true }).then(PendingTask(null, IOException())) as PendingTask
        assertTrue(ran && next.isSuccessful)
        val completion = TaskCompletion()
        val failure = IOException("lost")
        // Kind 0 with a TaskCompletion must forward the very failure object.
        BridgeHandler(0, completion).then(PendingTask(null, failure))
        assertSame(failure, completion.task!!.exception)
    }

    @Test
    fun uploadJobClearsDroppedEventsAndStampsTheUpload() {
        var now = 1L
        // The clock reads 1 when the tables are created and 1234 when the job runs, so the stamp
        // shows which moment was written.
        val store = EventStore(RuntimeEnvironment.getApplication(), Clock { now })
        val db = store.database()
        db.execSQL("INSERT INTO log_event_dropped VALUES (?, ?)", arrayOf<Any>("source", 3))
        now = 1234L
        BridgeHandler(0, UploadJob(store)).execute()
        // The job must empty log_event_dropped and overwrite the single state row.
        assertEquals(0L, DatabaseUtils.queryNumEntries(db, "log_event_dropped"))
        assertEquals(1234L, DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null))
        store.close()
    }

    @Test
    fun postRequestMapsServerReplies() {
        val received = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Records the api key header and the gunzipped body, so every request body must be
        // gzip-compressed, with or without a key.
        server.createContext("/") { exchange ->
            received += exchange.requestHeaders.getFirst("X-Goog-Api-Key") + " " + GZIPInputStream(exchange.requestBody).reader().readText()
            var body = """{"nextRequestWaitMillis":5000}""".toByteArray()
            var code = 200
            when (exchange.requestURI.path) {
                "/gzip" -> {
                    // The client must decode this gzip body to read the 5000 wait.
                    exchange.responseHeaders.add("Content-Encoding", "gzip")
                    body = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(body) } }.toByteArray()
                }
                "/moved" -> {
                    code = 302
                    // The client must report this Location in its response instead of following
                    // it.
                    exchange.responseHeaders.add("Location", "http://127.0.0.1/next")
                }
                "/missing" -> code = 404
            }
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val port = server.address.port
        // Posts to this server by default; at selects another port.
        fun post(path: String, key: String? = null, events: List<Any> = listOf("event"), at: Int = port) =
            BridgeHandler(0, HttpBackend(5000)).postRequest(ValueTriple(URL("http://127.0.0.1:$at$path"), BatchRequest(events), key))
        try {
            assertEquals(HttpResponse(200, null, 5000L), post("/gzip", "key"))
            assertEquals(HttpResponse(200, null, 5000L), post("/plain"))
            // With no key sent, the header value reads as the text "null".
            assertEquals(listOf("""key {"logRequest":["event"]}""", """null {"logRequest":["event"]}"""), received)
            // A redirect keeps its Location, while redirect and error statuses give a 0 wait.
            assertEquals(HttpResponse(302, URL("http://127.0.0.1/next"), 0L), post("/moved"))
            assertEquals(HttpResponse(404, null, 0L), post("/missing"))
            // An event type with no encoder must give status 400 instead of throwing.
            assertEquals(HttpResponse(400, null, 0L), post("/plain", events = listOf(Any())))
        } finally {
            server.stop(0)
        }
        // Closing the ServerSocket frees a port nothing listens on, so the connection fails and
        // 500 is expected.
        assertEquals(HttpResponse(500, null, 0L), post("/plain", at = ServerSocket(0).use { it.localPort }))
    }
}
