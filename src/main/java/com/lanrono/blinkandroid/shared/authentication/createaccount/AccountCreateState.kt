/*
 * Sealed result types the create-account screens report. Each Error carries either a text message
 * or a string resource. The phone and ZIP step also has a Success object.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import androidx.annotation.StringRes

sealed class AccountCreateState {
    data class Error(val message: String? = null, @StringRes val messageRes: Int? = null) : AccountCreateState()
}

sealed class AccountNameState {
    /** url, when given, is opened instead of showing message. */
    data class Error(val message: String? = null, val url: String? = null) : AccountNameState()
}

sealed class AccountPhoneZipState {
    data class Error(val message: String? = null, @StringRes val messageRes: Int? = null) : AccountPhoneZipState() {
        /**
         * Lets a caller write Error(R.string.some_message), which leaves message null.
         */
        constructor(@StringRes messageRes: Int) : this(null, messageRes)
    }

    object Success : AccountPhoneZipState()
}
