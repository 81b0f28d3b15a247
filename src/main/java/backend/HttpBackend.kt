/*
 * Sets up the JSON encoder for uploads: a BatchRequest becomes an object with one "logRequest"
 * field, and any other object type throws EncodingException.
 */
package backend

import com.google.firebase.encoders.EncodingException
import json.EncoderConfig
import json.JsonEncoder
import json.ObjectEncoder
import transport.BatchRequest

class HttpBackend(val readTimeout: Int) {
    val encoder = JsonEncoder(EncoderConfig(
        mapOf(BatchRequest::class.java to ObjectEncoder { value, encoder -> encoder.add("logRequest", (value as BatchRequest).logRequests) }),
        emptyMap(),
        { value, _ -> throw EncodingException("No encoder for " + value.javaClass.name) },
        true,
    ))
}
