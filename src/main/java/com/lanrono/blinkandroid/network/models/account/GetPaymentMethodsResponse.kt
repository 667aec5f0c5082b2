/*
 * Lists the user's saved cards. A missing cards key decodes as an empty list, not null.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPaymentMethodsResponse(
    @Json(name = "cards") val cards: List<CardResponse> = emptyList()
)
