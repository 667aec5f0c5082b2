package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

/** What the account creation page is told when the account is ready. */
sealed class AuthenticationEvent {
    object LogIn : AuthenticationEvent()
}
