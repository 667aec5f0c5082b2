/*
 * Wraps android.util.Log. The log, d and debug(message) methods write at debug level under the tag
 * Blink, and logMessage and logError write at info and error level under that same tag. The
 * methods that take a tag pass the caller's tag straight through.
 */
package logging

import android.util.Log

/**
 * The app's debug log, written to logcat under the tag "Blink".
 */
object Logger {
    private const val TAG = "Blink"

    /** Logs a message, or a Throwable with its stack trace. */
    fun log(message: Any?) {
        // A Throwable goes to logcat with its stack trace, and its text falls back to toString()
        // when message is null.
        if (message is Throwable) {
            Log.d(TAG, message.message ?: message.toString(), message)
        } else {
            // A null message is written as the text "null".
            Log.d(TAG, message.toString())
        }
    }

    fun d(throwable: Throwable) = log(throwable)

    fun debug(message: String) = log(message)

    fun logMessage(message: String) {
        Log.i(TAG, message)
    }

    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun warnWithException(tag: String, message: String, throwable: Throwable) {
        Log.w(tag, message, throwable)
    }

    fun error(tag: String, code: errors.ErrorCode, message: String, throwable: Throwable? = null) {
        // The message is prefixed with the code's string form, as "CODE: text".
        Log.e(tag, "$code: $message", throwable)
    }
}
