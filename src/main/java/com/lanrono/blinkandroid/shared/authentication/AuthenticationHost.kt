package com.lanrono.blinkandroid.shared.authentication

/** The activity hosting the create-account steps, told when the last one is done. */
interface AuthenticationHost {
    fun onAccountCreated()
}
