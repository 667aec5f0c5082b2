package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A card tokenised by Stripe, saved for the partner (pharmacy) that will charge it. */
@JsonClass(generateAdapter = true)
data class AddStripeTokenRequest(
    @Json(name = "token") val token: String,
    @Json(name = "owning_partner") val owningPartner: String?,
    @Json(name = "payment_group_id") val paymentGroupId: String?,
    @Json(name = "source") val source: String? = null
)
