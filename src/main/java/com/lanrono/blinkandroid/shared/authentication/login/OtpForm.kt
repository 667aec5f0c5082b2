/*
 * Bindable state of the one-time-code dialog: the code typed and a loading flag. Each setter
 * notifies its own BR id so bound views update.
 */
package com.lanrono.blinkandroid.shared.authentication.login

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR

/** The one-time code typed into the verification dialog. */
class OtpForm : BaseObservable() {
    @get:Bindable
    var otpCode: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.otpCode)
        }

    @get:Bindable
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.loading)
        }
}
