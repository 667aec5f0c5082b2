package com.lanrono.blinkandroid.core.data.error

import retrofit2.HttpException

/** An error answer of the backend. */
sealed class BlinkError(val code: Int, override val message: String?) : RuntimeException(message) {

    /** Any error status with the server's message. */
    class CommonError(val status: Int, val errorMessage: String?) : BlinkError(status, errorMessage)

    companion object {
        /** An HTTP error becomes a CommonError with the body's error message; anything else is returned as it is. */
        fun from(throwable: Throwable): Throwable {
            if (throwable !is HttpException) return throwable
            val body = throwable.response()?.errorBody()?.string()
            val message = body?.let { Regex("\"message\"\\s*:\\s*\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
            return CommonError(throwable.code(), message ?: throwable.message())
        }
    }
}
