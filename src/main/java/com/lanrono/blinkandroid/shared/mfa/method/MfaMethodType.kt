package com.lanrono.blinkandroid.shared.mfa.method

/** Why a login needs MFA: no method chosen yet (NO_MATCH), or a chosen method to verify (VERIFY). */
enum class MfaMethodType {
    NO_MATCH,
    VERIFY
}
