package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A saved card as the server lists it. */
@JsonClass(generateAdapter = true)
data class CardResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "brand") val brand: String? = null,
    @Json(name = "last4") val last4: String? = null,
    @Json(name = "exp_month") val expMonth: String? = null,
    @Json(name = "exp_year") val expYear: String? = null,
    @Json(name = "owning_partner") val ownerId: String? = null,
    @Json(name = "is_default") val isDefault: Boolean = false
)
