/*
 * Outcomes the manage screen reacts to: a failed data load, and the result of cancelling.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill

sealed class ManageAutoRefillState {
    object DataError : ManageAutoRefillState()
    object CancelError : ManageAutoRefillState()
    object CancelSuccess : ManageAutoRefillState()
}
