package com.lanrono.blinkandroid.core.data.error

/** An error the server answered with: its HTTP status as code and its message. */
sealed class BlinkError(val code: Int, override val message: String?) : Exception(message) {
    class CommonError(val status: Int, val errorMessage: String?) : BlinkError(status, errorMessage)
}
