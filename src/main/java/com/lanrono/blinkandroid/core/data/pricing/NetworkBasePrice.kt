package com.lanrono.blinkandroid.core.data.pricing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkBasePrice(
    @Json(name = "display_price") val displayPrice: String? = null
)
