package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountResponse(
    @Json(name = "user_id") val userId: String? = null,
    @Json(name = "is_guest") val isGuest: Boolean? = null
)
