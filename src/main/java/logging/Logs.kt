/*
 * Android logging helpers that cut tags to at most 23 characters.
 */
package logging

import android.util.Log

object Logs {
    // Android log tags may hold at most 23 characters.
    fun tag(name: String) = name.take(23)

    fun error(name: String, message: String, throwable: Throwable) {
        Log.e(tag(name), message, throwable)
    }

    fun debug(name: String, format: String, arg: Any?) {
        // The format gets exactly one argument, so a second specifier throws
        // MissingFormatArgumentException.
        Log.d(tag(name), format.format(arg))
    }
}
