package loginstate

import androidx.annotation.StringRes

/** What the one-time-code dialog shows: an error, a code sent again, or the code accepted. */
sealed class OtpState {
    data class Error(
        @StringRes val errorTextRes: Int? = null,
        @StringRes val errDescRes: Int? = null,
        val debugInfo: String? = null
    ) : OtpState()

    object OtpSent : OtpState()

    object Verified : OtpState()
}
