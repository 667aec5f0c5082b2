/*
 * Observable fields of the name step, bound two-way to the layout. Each setter stores the value
 * and then notifies its own BR id, so only the views bound to that property refresh.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR

/** The first and last name step; the error flags mark the fields the server rejected. */
class AccountNameForm : BaseObservable() {
    /**
     * Setting a name does not clear its error flag; names and error flags are changed
     * independently.
     */
    @get:Bindable
    var firstName: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.firstName)
        }

    @get:Bindable
    var lastName: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.lastName)
        }

    @get:Bindable
    var isLoading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.isLoading)
        }

    @get:Bindable
    var firstNameError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.firstNameError)
        }

    @get:Bindable
    var lastNameError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.lastNameError)
        }
}
