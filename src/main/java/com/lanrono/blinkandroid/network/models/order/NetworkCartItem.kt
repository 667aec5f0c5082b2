package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An item of a cart as the server returns it.
 */
@JsonClass(generateAdapter = true)
data class NetworkCartItem(
    @Json(name = "id") val id: String? = null,
    @Json(name = "med_id") val medId: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "price_id") val priceId: String? = null,
    @Json(name = "quantity") val quantity: Float? = null,
    @Json(name = "display_price") val displayPrice: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "selected") val selected: Boolean? = null,
    @Json(name = "included") val included: Boolean? = null,
    @Json(name = "confirmed") val confirmed: Boolean? = null,
    @Json(name = "subscription") val subscription: Boolean? = null
)
