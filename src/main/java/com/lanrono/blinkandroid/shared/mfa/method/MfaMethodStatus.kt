package com.lanrono.blinkandroid.shared.mfa.method

/**
 * Why MFA is asked for: NO_MATCH, this device is not known and a method must be chosen; VERIFY,
 * the second factor must be verified again.
 */
enum class MfaMethodStatus {
    NO_MATCH,
    VERIFY
}

typealias MfaMethodType = MfaMethodStatus
