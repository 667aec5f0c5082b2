package com.lanrono.blinkandroid.ecomm.mdv

sealed class SetLocationViewState {
    /** The location was set to this ZIP code. */
    data class Success(val zipCode: String) : SetLocationViewState()
    /** A ZIP code to show in the field (the stored one or the device's). */
    data class Updated(val zipCode: String) : SetLocationViewState()
    /** The ZIP code was refused; a null message means the generic one. */
    data class Error(val message: String?) : SetLocationViewState()
}
