/*
 * Observable form model for the insurance check screen. Each input setter notifies data binding
 * and then recomputes isValid with the rule for the current insurance type, so isValid follows the
 * latest field and toggle values. isLoading and isValid only notify and never trigger validation.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR
import validation.BinValidator

class InsuranceCheckData : BaseObservable() {
    @get:Bindable
    var isGovernment: Boolean = false
        set(value) {
            // Switching the type re-runs validation. A form that is valid as commercial becomes
            // invalid as government until planName is filled.
            field = value
            notifyPropertyChanged(BR.isGovernment)
            checkValidity()
        }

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
    var memberId: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.memberId)
            checkValidity()
        }

    @get:Bindable
    var planName: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.planName)
            checkValidity()
        }

    @get:Bindable
    var rxBin: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.rxBin)
            checkValidity()
        }

    @get:Bindable
    var rxGroup: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.rxGroup)
            checkValidity()
        }

    @get:Bindable
    var rxPcn: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.rxPcn)
            checkValidity()
        }

    private fun checkValidity() {
        // Government plans need a plan name and a member id. Commercial plans need a member id,
        // rxPcn, rxGroup and an rxBin that passes BinValidator. For example, a commercial form
        // with every text field filled but a BIN the validator rejects stays invalid.
        if (isGovernment) {
            checkGovernmentValidity()
        } else {
            checkCommercialValidity()
        }
    }

    private fun checkGovernmentValidity() {
        isValid = !planName.isNullOrBlank() && !memberId.isNullOrBlank()
    }

    private fun checkCommercialValidity() {
        isValid = !memberId.isNullOrBlank() && BinValidator.isValidBin(rxBin) && !rxPcn.isNullOrBlank() &&
            !rxGroup.isNullOrBlank()
    }
}
