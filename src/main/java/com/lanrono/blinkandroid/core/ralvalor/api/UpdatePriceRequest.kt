/*
 * Request body whose JSON holds just one integer, sent as "price_id".
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePriceRequest(
    @Json(name = "price_id") val priceId: Int
)
