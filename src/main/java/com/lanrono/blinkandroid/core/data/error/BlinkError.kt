package com.lanrono.blinkandroid.core.data.error

/** Errors the server explains itself; their text is shown as it came. */
sealed class BlinkError(message: String?) : RuntimeException(message) {
    class MessageError(val title: String?, override val message: String?) : BlinkError(message)
}
