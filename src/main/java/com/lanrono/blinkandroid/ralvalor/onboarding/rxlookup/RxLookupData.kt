/*
 * Holds the lookup form's state as an observable for data binding: each input setter stores its
 * value, recomputes isValid, then notifies its own binding id. isValid is derived, never typed in:
 * it is true only when phone and last name pass their validators, dob is non-blank, and the terms
 * box is checked.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxlookup

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR
import validation.NameValidator
import validation.PhoneValidator

class RxLookupData(
    val headerRes: Int,
    val isManual: Boolean
) : BaseObservable() {

    // Setters notify data binding with the generated property ids.
    @get:Bindable
    var isLoading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.isLoading)
        }

    @get:Bindable
    var isValid: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.isValid)
        }

    @get:Bindable
    var lastName: String? = null
        set(value) {
            field = value
            // Recomputing here fires isValid's notification before this field's. Any later edit
            // can flip it back.
            checkValidity()
            notifyPropertyChanged(BR.lastName)
        }

    @get:Bindable
    var dob: String? = null
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(BR.dob)
        }

    @get:Bindable
    var phone: String? = null
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(BR.phone)
        }

    @get:Bindable
    var isTosChecked = false
        set(value) {
            field = value
            checkValidity()
            notifyPropertyChanged(BR.isTosChecked)
        }

    private fun checkValidity() {
        // Example: a valid phone and name with blank dob gives false even with the box checked.
        isValid = PhoneValidator.isValid(phone) &&
            NameValidator.isValid(lastName) &&
            !dob.isNullOrBlank() &&
            isTosChecked
    }
}
