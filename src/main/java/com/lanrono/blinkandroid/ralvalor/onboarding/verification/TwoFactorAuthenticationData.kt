/*
 * Holds the two-factor screen's error state as an observable object, so bound layouts refresh when
 * any of its three properties changes. Each setter stores the value first and then notifies with
 * its generated id.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.verification

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.lanrono.blinkandroid.BR
import com.lanrono.blinkandroid.bpp.R

class TwoFactorAuthenticationData : BaseObservable() {
    // Notified ids are the generated data binding property ids.
    @get:Bindable
    var verificationError: Boolean? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.verificationError)
        }

    @get:Bindable
    var verificationErrorMessageRes: Int = R.string.error
        set(value) {
            field = value
            notifyPropertyChanged(BR.verificationErrorMessageRes)
        }

    @get:Bindable
    var codeVerificationLimitExceeded: Boolean? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.codeVerificationLimitExceeded)
        }

    /**
     * Two notifications fire in order: the flag changes while the message still holds its old
     * resource id, then the message changes.
     */
    fun showError(errorRes: Int) {
        verificationError = true
        verificationErrorMessageRes = errorRes
    }
}
