package nq

import android.util.Log

object Logger {

    private const val TAG = "Blink"

    fun logMessage(message: String) {
        Log.i(TAG, message)
    }

    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }
}
