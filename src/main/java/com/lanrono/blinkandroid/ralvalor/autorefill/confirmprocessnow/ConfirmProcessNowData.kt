/*
 * Display values of the confirm-process-now screen; only the two dates are non-null.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.confirmprocessnow

data class ConfirmProcessNowData(
    val medName: String?,
    val dosage: String?,
    val renewalDate: String,
    val processDate: String
)
