/*
 * Upload job, batch request and response types; a response reads nextRequestWaitMillis from JSON
 * text.
 */
package transport

import org.json.JSONObject
import storage.EventStore
import java.io.Reader

class UploadJob(val eventStore: EventStore)

class BatchRequest(val logRequests: List<Any?>)

class UploadResponse(val nextRequestDelay: Long) {
    companion object {
        /**
         * optLong yields 0 when the key is absent, and malformed text throws JSONException.
         */
        fun parse(reader: Reader) = UploadResponse(JSONObject(reader.readText()).optLong("nextRequestWaitMillis"))
    }
}
