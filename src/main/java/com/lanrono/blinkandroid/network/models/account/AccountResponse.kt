package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The account as sign-up, update and OTP verification return it. Fields left out keep the values
 * of the user already held for the same account (see UserAccountConverter).
 */
@JsonClass(generateAdapter = true)
data class AccountResponse(
    @Json(name = "user_id") val userId: String? = null,
    @Json(name = "is_guest") val isGuest: Boolean? = null,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "dob") val dob: String? = null
)
