package com.lanrono.blinkandroid.network.models.otp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Identifies the code that was sent; it goes back as the tid of VerificationSendRequest.
 */
@JsonClass(generateAdapter = true)
data class OtpToken(
    @Json(name = "value") val value: String? = null
)
