package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

import androidx.annotation.StringRes

/** What the sign-in page is told after a login attempt. */
sealed class LoginStates {
    /** An error alert: its title and message resources, or the backend's message. */
    class Error(
        @StringRes titleRes: Int? = null,
        @StringRes messageRes: Int? = null,
        val message: String? = null
    ) : LoginStates() {
        val titleResource: Int? = titleRes
        val messageResource: Int? = messageRes
    }

    class ChangePassword(val message: String?) : LoginStates()

    object MfaRequired : LoginStates()

    class LoginComplete(val isEligible: Boolean) : LoginStates()
}
