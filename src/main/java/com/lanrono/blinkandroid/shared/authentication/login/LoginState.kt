/*
 * Outcomes a login attempt reports to its screen: success, an error as text or string resource, an
 * expired password, or a request for the one-time code.
 */
package com.lanrono.blinkandroid.shared.authentication.login

import androidx.annotation.StringRes

sealed class LoginState {
    data class Success(val isRalvalor: Boolean) : LoginState()

    data class Error(val message: String? = null, @StringRes val resId: Int? = null) : LoginState()

    data class ExpiredPassword(val message: String?) : LoginState()

    object ShowOtp : LoginState()
}
