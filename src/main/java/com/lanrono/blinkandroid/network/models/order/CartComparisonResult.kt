package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The staged cart priced two ways: everyday low price and delivery.
 */
@JsonClass(generateAdapter = true)
data class CartComparisonResult(
    @Json(name = "price_comparison") val priceComparison: NetworkCart? = null,
    @Json(name = "delivery_comparison") val deliveryComparison: NetworkCart? = null
)
