/*
 * Keeps the create-account form's inputs as an observable data-binding object that layouts read
 * and write. Each setter stores the new value first, then recomputes isValid where that field
 * takes part in the check, and then notifies its binding. checkValidity reads only email and
 * password, so isValid is true only when both pass their validators.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR
import validation.EmailValidator
import validation.PasswordValidator

// notifyPropertyChanged ids are the generated data binding field ids
class AccountCreateFormState : BaseObservable() {
    @Bindable
    var email: String? = null
        set(value) {
            field = value
            // The field is assigned before the check runs, so the validators see the new value.
            // Setting isValid sends its own notification before this one.
            checkValidity()
            notifyPropertyChanged(BR.email)
        }

    @Bindable
    var password: String? = null
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(BR.password)
        }

    @Bindable
    var name: String? = null
        set(value) {
            field = value
            // The name field does not feed isValid, so it only notifies.
            notifyPropertyChanged(BR.name)
        }

    @Bindable
    var termsAccepted: Boolean = false
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(BR.termsAccepted)
        }

    @Bindable
    var isValid: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(4)
        }

    @Bindable
    var isLoading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(5)
        }

    @Bindable
    var emailError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.emailError)
        }

    @Bindable
    var passwordError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.passwordError)
        }

    @Bindable
    var rememberDevice = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.rememberDevice)
        }

    var invitedUserCode: String? = null

    fun toggleRememberDevice() {
        // Assigning through the property, not the backing field, makes the setter notify the
        // binding.
        rememberDevice = !rememberDevice
    }

    fun toggleTermsAccepted() {
        termsAccepted = !termsAccepted
    }

    private fun checkValidity() {
        // Null email or password values are passed straight to the validators.
        isValid = EmailValidator.isValid(email) && PasswordValidator.isValid(password)
    }
}
