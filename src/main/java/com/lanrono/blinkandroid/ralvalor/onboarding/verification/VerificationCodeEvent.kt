package com.lanrono.blinkandroid.ralvalor.onboarding.verification

/** What became of a request for a verification code. */
sealed class VerificationCodeEvent {
    data class CodeSent(val phoneNumber: String) : VerificationCodeEvent()
    object CodeRequestLimitExceeded : VerificationCodeEvent()
    object ClearToken : VerificationCodeEvent()
}
