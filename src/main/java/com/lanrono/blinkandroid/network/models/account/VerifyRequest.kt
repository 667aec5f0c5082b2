package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Starts a verification; the answer carries the transaction_id for VerifyCodeRequest.
 */
@JsonClass(generateAdapter = true)
data class VerifyRequest(
    @Json(name = "auth_type") val authType: String?,
    @Json(name = "uuid") val uuid: String?,
    @Json(name = "contact") val contact: String?
)
