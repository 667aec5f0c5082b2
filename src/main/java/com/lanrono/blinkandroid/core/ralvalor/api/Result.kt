package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payload of VerifyUserResponse (POST ralvalor/api/patient/verify/).
 */
@JsonClass(generateAdapter = true)
data class Result(
    @Json(name = "success") val success: Boolean? = null,
    @Json(name = "sign_in_url") val signInUrl: String? = null,
    @Json(name = "exit_token") val exitToken: String? = null,
    @Json(name = "next_step") val nextStep: String? = null
)
