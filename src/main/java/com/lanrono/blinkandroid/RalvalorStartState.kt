package com.lanrono.blinkandroid

/** Where the start screen sends the user. */
sealed class RalvalorStartState {
    data class Error(val message: String?) : RalvalorStartState()
    data class Success(val clearAccount: Boolean) : RalvalorStartState()
    data class Onboarding(val onboardingCode: String?) : RalvalorStartState()
    data class RetryableError(val message: String?) : RalvalorStartState()
    data class MfaRequired(val params: Map<String, String>) : RalvalorStartState()
}

/** The update gate: a required update blocks the app; a newer version can be declined for good. */
sealed class UpdateState {
    data class UpdateRequired(val message: String) : UpdateState()
    data class NoRemind(val message: String, val action: (Int) -> Unit) : UpdateState()
    object Idle : UpdateState()
}

/** The login id to prefill when the login screen opens. */
class StartLoginState(private val loginHint: String?) {
    fun loginHint(): String? = loginHint
}
