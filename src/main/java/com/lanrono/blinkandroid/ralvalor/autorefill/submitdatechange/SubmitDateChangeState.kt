/*
 * Success or failure of submitting a refill date change.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange

sealed class SubmitDateChangeState {
    object Success : SubmitDateChangeState()
    object Error : SubmitDateChangeState()
}
