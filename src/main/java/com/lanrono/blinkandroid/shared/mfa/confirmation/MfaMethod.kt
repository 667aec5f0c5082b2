package com.lanrono.blinkandroid.shared.mfa.confirmation

/** A second-factor channel; key is its name in the MFA parameters of a login link. */
enum class MfaMethod(val key: String) {
    EMAIL("email"),
    SMS("sms")
}
