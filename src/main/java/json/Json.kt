/*
 * Writes values as JSON text to a Writer. Plain values, strings and collections are written
 * directly. Other objects go through a value encoder, or else are wrapped in braces and filled by
 * an object encoder or the fallback.
 */
package json

import org.json.JSONObject
import java.io.Writer

fun interface ObjectEncoder {
    fun encode(value: Any, encoder: StreamEncoder)
}

class EncoderConfig(val objectEncoders: Map<Class<*>, ObjectEncoder>, val valueEncoders: Map<Class<*>, ObjectEncoder>, val fallbackEncoder: ObjectEncoder, val ignoreNulls: Boolean)

class JsonEncoder(val config: EncoderConfig)

// Object encoders write fields through add(name, value); value encoders write one plain value.
class StreamEncoder(val writer: Writer, private val objectEncoders: Map<Class<*>, ObjectEncoder>, private val valueEncoders: Map<Class<*>, ObjectEncoder>, private val fallbackEncoder: ObjectEncoder, private val ignoreNulls: Boolean) {
    private var firstField = true

    fun add(value: Any?) {
        // Branches are tried in order, and encoders are looked up by exact runtime class, so a
        // subclass needs its own entry.
        when (value) {
            null, is Boolean, is Number -> writer.write(value.toString())
            is String -> writer.write(JSONObject.quote(value))
            is Collection<*> -> {
                writer.write("[")
                value.forEachIndexed { index, item ->
                    if (index > 0) writer.write(",")
                    add(item)
                }
                writer.write("]")
            }
            else -> valueEncoders[value.javaClass]?.encode(value, this) ?: run {
                // For a BatchRequest of ["event"], the object encoder adds one field and the
                // output is {"logRequest":["event"]}.
                writer.write("{")
                // Reset so the object's first field gets no comma, then set false after the
                // closing brace so the enclosing object's next field does.
                firstField = true
                (objectEncoders[value.javaClass] ?: fallbackEncoder).encode(value, this)
                writer.write("}")
                firstField = false
            }
        }
    }

    fun add(name: String, value: Any?) {
        if (value == null && ignoreNulls) return
        if (!firstField) writer.write(",")
        firstField = false
        writer.write(JSONObject.quote(name) + ":")
        add(value)
    }

    fun finish() = writer.flush()
}
