package com.lanrono.blinkandroid.shared.authentication.createaccount

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import validation.EmailValidator
import validation.PasswordValidator

// notifyPropertyChanged ids are the generated data binding field ids
class AccountCreateFormState : BaseObservable() {
    @Bindable
    var email: String? = null
        set(value) {
            field = value
            // isValid is recomputed before this property's change is notified.
            checkValidity()
            notifyPropertyChanged(1)
        }

    @Bindable
    var password: String? = null
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(6)
        }

    @Bindable
    var name: String? = null
        set(value) {
            field = value
            // name never feeds isValid.
            notifyPropertyChanged(7)
        }

    @Bindable
    var termsAccepted: Boolean = false
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(8)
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
            notifyPropertyChanged(2)
        }

    @Bindable
    var passwordError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(3)
        }

    @Bindable
    var rememberDevice = true
        set(value) {
            field = value
            notifyPropertyChanged(209)
        }

    var invitedUserCode: String? = null

    fun toggleRememberDevice() {
        rememberDevice = !rememberDevice
    }

    fun toggleTermsAccepted() {
        // Going through the setter keeps the change notification.
        termsAccepted = !termsAccepted
    }

    private fun checkValidity() {
        // Only email and password decide this; name and termsAccepted don't change the result.
        isValid = EmailValidator.isValid(email) && PasswordValidator.isValid(password)
    }
}
