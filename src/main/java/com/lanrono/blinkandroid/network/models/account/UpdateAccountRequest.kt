package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Preferences-only account update.
 */
@JsonClass(generateAdapter = true)
data class UpdateAccountRequest(
    @Json(name = "sms_opt_in") val smsOptIn: Boolean,
    @Json(name = "med_info_opt_in") val medInfoOptIn: Boolean
)
