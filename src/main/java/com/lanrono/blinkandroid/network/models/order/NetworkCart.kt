package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkCart(
    @Json(name = "items") val items: List<NetworkCartItem>? = null
)
