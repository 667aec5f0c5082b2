package com.lanrono.blinkandroid.core.data.error

/**
 * An error answer of the backend: the HTTP status, the error code and message it sent, and for
 * some kinds the field errors or the MFA challenge.
 */
sealed class BlinkError(val status: Int, val code: String?, message: String?) : RuntimeException(message) {

    fun code(): String? = code

    class CommonError(status: Int, code: String?, message: String?) : BlinkError(status, code, message) {
        val errorMessage: String? get() = message
    }

    /** An error whose message is written for the user. */
    class MessageError(status: Int, code: String?, message: String?, val title: String? = null) : BlinkError(status, code, message)

    /** errors holds one message per rejected field, keyed by the field's name in the request. */
    class ValidationError(status: Int, code: String?, message: String?, val errors: Map<String, String>) :
        BlinkError(status, code, message)

    /** Sign-in needs a second factor; the challenge names it for the MFA screens. */
    class MfaChallengeError(status: Int, code: String?, message: String?, private val challenge: String?) :
        BlinkError(status, code, message) {
        fun challenge(): String? = challenge
    }

    /** Sign-in needs the second factor verified again. */
    class MfaVerifyError(status: Int, code: String?, message: String?, private val challenge: String?) :
        BlinkError(status, code, message) {
        fun verification(): String? = challenge
        fun challenge(): String? = challenge
    }

    class ExpiredPasswordError(status: Int, code: String?, message: String?) : BlinkError(status, code, message)

    companion object {
        const val MFA_CHALLENGE = "mfa_challenge"
        const val MFA_VERIFY = "mfa_verify"
        const val EXPIRED_PASSWORD = "expired_password"

        /** An HTTP error not yet read becomes a CommonError with the body's message; anything else is returned as it is. */
        fun from(throwable: Throwable): Throwable {
            if (throwable !is retrofit2.HttpException) return throwable
            val body = throwable.response()?.errorBody()?.string()
            val message = body?.let { Regex("\"message\"\\s*:\\s*\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
            return CommonError(throwable.code(), throwable.code().toString(), message ?: throwable.message())
        }

        /** Builds the error from the status and the body's "error" object. */
        fun of(status: Int, error: Map<*, *>?): BlinkError {
            val code = error?.get("code") as String? ?: status.toString()
            val message = error?.get("message") as String?
            val fields = (error?.get("errors") as Map<*, *>?)?.entries
                ?.associate { (key, value) -> key.toString() to value.toString() }
            val challenge = error?.get("challenge") as String?
            return when {
                fields != null -> ValidationError(status, code, message, fields)
                code == MFA_CHALLENGE -> MfaChallengeError(status, code, message, challenge)
                code == MFA_VERIFY -> MfaVerifyError(status, code, message, challenge)
                code == EXPIRED_PASSWORD -> ExpiredPasswordError(status, code, message)
                else -> CommonError(status, code, message)
            }
        }
    }
}
