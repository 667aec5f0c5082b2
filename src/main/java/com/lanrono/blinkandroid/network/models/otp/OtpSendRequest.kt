/*
 * Request body that asks for a one-time code for the given mobile number, which must not be null.
 */
package com.lanrono.blinkandroid.network.models.otp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpSendRequest(
    @Json(name = "mobile_number") val mobileNumber: String
)
