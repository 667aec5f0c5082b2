/*
 * Holds the login and forgot-password fields as bindable properties for two-way data binding.
 * isValid is computed from loginId and password, so the setters of those two also notify
 * BR.isValid. The other fields change nothing isValid depends on, so their setters notify only
 * their own id.
 */
package com.lanrono.blinkandroid.shared.authentication.login

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR
import validation.CredentialsValidator

/**
 * The sign-in form (also the forgot-password form, which uses email). It is valid for a password
 * sign-in when the login id is an email address and a password is typed.
 */
class LoginForm : BaseObservable() {
    @get:Bindable
    var loginId: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.username)
            notifyPropertyChanged(BR.isValid)
        }

    @get:Bindable
    var password: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.password)
            notifyPropertyChanged(BR.isValid)
        }

    @get:Bindable
    var email: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.email)
        }

    @get:Bindable
    var rememberDevice: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.rememberDevice)
        }

    @get:Bindable
    var shouldShowPassword: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.shouldShowPassword)
        }

    @get:Bindable
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.loading)
        }

    /**
     * Has no backing field: it is recomputed through CredentialsValidator each time the layout
     * reads it after a notification.
     */
    @get:Bindable
    val isValid: Boolean
        get() = CredentialsValidator.isValid(loginId, password)

    fun setPasswordVisible(visible: Boolean) {
        shouldShowPassword = visible
    }
}
