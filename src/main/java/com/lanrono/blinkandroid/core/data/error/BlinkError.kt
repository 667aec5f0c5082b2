package com.lanrono.blinkandroid.core.data.error

/**
 * An error answer of the backend: status is the HTTP status, code the error code of the body
 * (the status when the body names none), message the text the backend gives for it.
 */
sealed class BlinkError(message: String?, val status: Int, val code: String?) : RuntimeException(message) {

    fun code(): String? = code

    class CommonError(message: String?, status: Int, code: String?) : BlinkError(message, status, code) {
        val errorMessage: String? get() = message
    }

    class MessageError(message: String?, status: Int, code: String?) : BlinkError(message, status, code)

    class ValidationError(message: String?, status: Int, code: String?, val errors: Map<String, String>) :
        BlinkError(message, status, code)

    class MfaChallengeError(message: String?, status: Int, code: String?, private val challenge: String?) :
        BlinkError(message, status, code) {
        fun challenge(): String? = challenge
    }

    class MfaVerifyError(message: String?, status: Int, code: String?, private val verification: String?) :
        BlinkError(message, status, code) {
        fun challenge(): String? = verification
        fun verification(): String? = verification
    }

    class ExpiredPasswordError(message: String?, status: Int, code: String?) : BlinkError(message, status, code)

    companion object {
        /**
         * Reads an error body {"error": {"message", "code", "type", "errors", "challenge"}}; the type
         * picks the kind of error, and a body without one is a CommonError.
         */
        fun fromResponse(status: Int, body: Map<*, *>?): BlinkError {
            val error = body?.get("error") as? Map<*, *>
            val message = error?.get("message") as String?
            val code = error?.get("code")?.toString() ?: status.toString()
            return when (error?.get("type")) {
                "validation" -> ValidationError(message, status, code,
                    (error["errors"] as? Map<*, *>).orEmpty().entries.associate { it.key.toString() to it.value.toString() })
                "mfa_challenge" -> MfaChallengeError(message, status, code, error["challenge"] as String?)
                "mfa_verify" -> MfaVerifyError(message, status, code, error["challenge"] as String?)
                "expired_password" -> ExpiredPasswordError(message, status, code)
                "message" -> MessageError(message, status, code)
                else -> CommonError(message, status, code)
            }
        }
    }
}
