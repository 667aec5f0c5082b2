package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST ralvalor/api/v2/oms/orders/{orderId}/items/. itemOptions is an opaque JSON object
 * taken from CheckoutDataStore.itemOptions; null is left out of the body.
 */
@JsonClass(generateAdapter = true)
data class RalvalorAddItem(
    @Json(name = "prescription_id") val prescriptionId: String,
    @Json(name = "price_id") val priceId: Int,
    @Json(name = "item_options") val itemOptions: Map<String, Any?>? = null
)
