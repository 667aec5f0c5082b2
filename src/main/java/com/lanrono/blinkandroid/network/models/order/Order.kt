/*
 * An order as the server returns it. The id, status, total and creation time stay raw strings, and
 * its items come as a list.
 */
package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Order(
    @Json(name = "id") val id: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "total") val total: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "items") val items: List<OrderItem>? = null
)
