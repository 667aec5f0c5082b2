package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An item of an order or of a staged cart request.
 */
@JsonClass(generateAdapter = true)
data class OrderItem(
    @Json(name = "med_id") val medId: String? = null,
    @Json(name = "price_id") val priceId: String? = null,
    @Json(name = "quantity") val quantity: Float? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "id") val id: String? = null
)
