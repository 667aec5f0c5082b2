/*
 * The outcome of a forgot-password request, where each case carries a string resource to show.
 */
package loginstate

import androidx.annotation.StringRes

sealed class ForgotPasswordState {
    data class Error(@StringRes val errorMessageRes: Int) : ForgotPasswordState()

    data class Success(@StringRes val messageRes: Int) : ForgotPasswordState()
}
