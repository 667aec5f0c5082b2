package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Either code + transactionId (a verification step) or email + password.
 */
@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "code") val code: String?,
    @Json(name = "transaction_id") val transactionId: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "password") val password: String?,
    @Json(name = "remember_device") val rememberDevice: Boolean
)
