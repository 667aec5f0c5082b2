/*
 * Sends the entered one-time code back with its mobile number and tid. All three values are
 * required and must not be null.
 */
package com.lanrono.blinkandroid.network.models.otp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationSendRequest(
    @Json(name = "mobile_number") val mobileNumber: String,
    @Json(name = "otp_code") val otpCode: String,
    @Json(name = "tid") val tid: String
)
