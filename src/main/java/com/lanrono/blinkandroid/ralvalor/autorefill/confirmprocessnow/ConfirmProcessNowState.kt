/*
 * The two outcomes a confirm-process-now request reports.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.confirmprocessnow

sealed class ConfirmProcessNowState {
    object ChangeSuccess : ConfirmProcessNowState()
    object ChangeError : ConfirmProcessNowState()
}
