/*
 * Holds the form's state as a data-bound observable. Every setter except errorMessageRes's calls
 * notifyChange, which tells the binding that all properties may have changed, so layouts re-read
 * each bound value after any edit. The error is shown and hidden only through showError and
 * clearError.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.bpp.R

/**
 * The create-account and sign-in form: what is typed and ticked (two-way bound), the loading and
 * password-visibility state, and the error view (errorViewMode with its message).
 */
class AuthenticationData : BaseObservable() {
    @get:Bindable var emailAddress: String? = null
        set(value) { field = value; notifyChange() }

    @get:Bindable var password: String? = null
        set(value) { field = value; notifyChange() }

    @get:Bindable var rememberDevice: Boolean = false
        set(value) { field = value; notifyChange() }

    @get:Bindable var isMessagingChecked: Boolean = false
        set(value) { field = value; notifyChange() }

    @get:Bindable var medNamesCheckBoxChecked: Boolean = false
        set(value) { field = value; notifyChange() }

    @get:Bindable var showLoading: Boolean = false
        set(value) { field = value; notifyChange() }

    @get:Bindable var shouldShowPassword: Boolean = false
        set(value) { field = value; notifyChange() }

    @get:Bindable var errorViewMode: Boolean = false
        private set(value) { field = value; notifyChange() }

    @StringRes
    @get:Bindable var errorMessageRes: Int = R.string.error
        private set

    /**
     * Sets the message before raising errorViewMode, because only errorViewMode's setter notifies.
     * That single notifyChange then carries both values to the layout.
     */
    fun showError(@StringRes messageRes: Int) {
        errorMessageRes = messageRes
        errorViewMode = true
    }

    /**
     * Leaves errorMessageRes as it was; the next showError replaces it.
     */
    fun clearError() {
        errorViewMode = false
    }
}
