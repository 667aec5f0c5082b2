package com.lanrono.blinkandroid.shared.authentication.login

/** The parent of the one-time-code dialog, told when the code was accepted. */
interface OtpVerificationSuccessful {
    fun onOtpVerificationSuccessful()
}
