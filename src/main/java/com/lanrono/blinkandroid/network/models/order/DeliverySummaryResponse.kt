package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where a delivered order is.
 */
@JsonClass(generateAdapter = true)
data class DeliverySummaryResponse(
    @Json(name = "order_id") val orderId: String? = null,
    @Json(name = "status") val status: String? = null
)
