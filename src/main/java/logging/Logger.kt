package logging

import android.util.Log

/**
 * The app's debug log, written to logcat under the tag "Blink".
 */
object Logger {
    private const val TAG = "Blink"

    /** Logs a message, or a Throwable with its stack trace. */
    fun log(message: Any?) {
        if (message is Throwable) {
            Log.d(TAG, message.message ?: message.toString(), message)
        } else {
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
}
