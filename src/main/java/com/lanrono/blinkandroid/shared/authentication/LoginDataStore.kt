package com.lanrono.blinkandroid.shared.authentication

import com.lanrono.blinkandroid.shared.mfa.method.MfaMethodType
import javax.inject.Inject
import javax.inject.Singleton

/** The credentials of the login in progress and its MFA challenge, kept in memory for the MFA screens. */
@Singleton
class LoginDataStore @Inject constructor() {
    private var emailAddress: String? = null
    private var password: String? = null
    var mfaMethod: MfaMethodType? = null
    var mfaChallenge: String? = null

    fun saveEmailAddress(email: String?) {
        emailAddress = email
    }

    fun loadEmailAddress(): String? = emailAddress

    fun savePassword(password: String?) {
        this.password = password
    }

    fun loadPassword(): String? = password

    fun saveMfaMethod(method: MfaMethodType) {
        mfaMethod = method
    }

    fun saveMfaChallenge(challenge: String?) {
        mfaChallenge = challenge
    }
}
