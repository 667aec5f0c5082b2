/*
 * Holds the login form's username and password as an observable data-binding object. Both setters
 * store the value, recompute isValid from CredentialsValidator and then notify the binding. The
 * three error flags are set from outside and only notify, and they do not affect validity.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR
import validation.CredentialsValidator

// notifyPropertyChanged ids are the generated data binding field ids
class LoginFormState : BaseObservable() {
    @Bindable
    var username: String? = null
        set(value) {
            field = value
            // The check runs after assignment, so the validator sees the new username.
            checkValidity()
            notifyPropertyChanged(BR.username)
        }

    @Bindable
    var password: String? = null
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(23)
        }

    @Bindable
    var isValid: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(22)
        }

    @Bindable
    var usernameError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.usernameError)
        }

    @Bindable
    var passwordError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(20)
        }

    @Bindable
    var generalError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.generalError)
        }

    private fun checkValidity() {
        // Validity is judged on the username and password together.
        isValid = CredentialsValidator.isValid(username, password)
    }
}
