package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Stages items in the cart; also the body of the cart comparison.
 */
@JsonClass(generateAdapter = true)
data class AddCartItemsRequest(
    @Json(name = "replace_cart") val replaceCart: Boolean,
    @Json(name = "order_items") val orderItems: List<OrderItem>?,
    @Json(name = "member_pharmacy_id") val memberPharmacyId: String?
)
