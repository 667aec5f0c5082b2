package com.lanrono.blinkandroid.core.data.pricing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A card price of a drug at one pharmacy; the ids are what the cart is staged with. */
@JsonClass(generateAdapter = true)
data class NetworkBasePrice(
    @Json(name = "display_price") val displayPrice: String? = null,
    @Json(name = "price_id") val priceId: String? = null,
    @Json(name = "med_id") val medId: String? = null,
    @Json(name = "pharmacy_id") val pharmacyId: String? = null
)
