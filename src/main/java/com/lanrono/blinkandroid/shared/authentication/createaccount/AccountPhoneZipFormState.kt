/*
 * Holds the phone and zip step of account creation as an observable data-binding object. The phone
 * and zip setters recompute isValid from the mobile-number and zip validators, and every setter
 * notifies its binding. The ViewModel flips loading and the two error flags around the server
 * call, and it reads the phone, zip and opt-in values when it submits.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR
import validation.LoginIdEncoder
import validation.ZipCodeValidator

// notifyPropertyChanged ids are the generated data binding field ids
class AccountPhoneZipFormState : BaseObservable() {
    @Bindable
    var phone: String? = null
        set(value) {
            field = value
            // The check runs after assignment, so a typed change updates isValid at once.
            checkValidity()
            notifyPropertyChanged(24)
        }

    @Bindable
    var zip: String? = null
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(BR.zip)
        }

    @Bindable
    var smsOptIn: Boolean = false
        set(value) {
            field = value
            // The opt-in flags do not affect isValid.
            notifyPropertyChanged(BR.smsOptIn)
        }
    @Bindable
    var marketingOptIn: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.marketingOptIn)
        }

    @Bindable
    var phoneError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.phoneError)
        }

    @Bindable
    var zipError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.zipError)
        }

    @Bindable
    var isValid: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(26)
        }

    @Bindable
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.loading)
        }

    private fun checkValidity() {
        // Both checks must pass. The raw phone text is checked here, and the ViewModel encodes it
        // only when it submits.
        isValid = LoginIdEncoder.isValidMobile(phone) && ZipCodeValidator.isValid(zip)
    }
}
