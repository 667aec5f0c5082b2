/*
 * Sign-up body for a Ralvalor account: email and password plus three nullable flags for skipping
 * email, accepting agreements and remembering the user.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RalvalorAccountSignUpRequest(
    @Json(name = "email") val email: String?,
    @Json(name = "password") val password: String?,
    @Json(name = "skip_email") val skipEmail: Boolean?,
    @Json(name = "accepts_agreements") val acceptsAgreements: Boolean?,
    @Json(name = "remember_me") val rememberMe: Boolean?
)
