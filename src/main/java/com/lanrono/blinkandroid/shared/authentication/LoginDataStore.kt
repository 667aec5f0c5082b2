package com.lanrono.blinkandroid.shared.authentication

import com.lanrono.blinkandroid.shared.mfa.method.MfaMethodStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the sign-in screens hand on to each other in memory: the credentials typed, the one-time
 * code request and the MFA challenge. Each value has one field; the other names read and write
 * the same field.
 */
@Singleton
class LoginDataStore @Inject constructor() {

    /** The login id (an email address or phone number) last typed. */
    var loginId: String? = null
    var username: String? by this::loginId

    var password: String? = null

    /** The token of the one-time code sent; the code is verified against it. */
    var otpToken: String? = null
    var otpId: String? by this::otpToken

    /** The phone number the one-time code went to, as sent (encoded). */
    var encodedLoginId: String? = null
    var phoneNumber: String? by this::encodedLoginId

    var mfaChallenge: String? = null
    var mfaMethod: MfaMethodStatus? = null

    fun setEmail(email: String?) {
        loginId = email
    }

    fun saveEmailAddress(email: String?) {
        loginId = email
    }

    fun loadEmailAddress(): String? = loginId

    fun savePassword(password: String?) {
        this.password = password
    }

    fun loadPassword(): String? = password

    fun saveMfaChallenge(challenge: String?) {
        mfaChallenge = challenge
    }

    fun saveMfaMethod(method: MfaMethodStatus) {
        mfaMethod = method
    }
}
