/*
 * Moshi model of an order: its items, status and state, creation time as a raw string, total, card
 * charges and fulfillment choice. Only id is required; any other key left out of the JSON takes
 * its default. items and stripeCharges then read as empty lists, total as 0, and the rest as null.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import models.ReverieOrderState
import orders.OrderStatus

/**
 * total is in cents.
 */
@JsonClass(generateAdapter = true)
data class RalvalorOrder(
    @Json(name = "id") val id: String,
    @Json(name = "items") val items: List<RalvalorItem> = emptyList(),
    @Json(name = "status") val status: OrderStatus? = null,
    @Json(name = "state") val state: ReverieOrderState? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "total") val total: Int = 0,
    @Json(name = "stripe_charges") val stripeCharges: List<StripeCharge> = emptyList(),
    @Json(name = "fulfillment_option") val fulfillmentOption: checkout.FulfillmentOption? = null
) {
    /**
     * One entry of stripe_charges; brand and last4 are each null when their key is missing.
     */
    @JsonClass(generateAdapter = true)
    data class StripeCharge(
        @Json(name = "brand") val brand: String? = null,
        @Json(name = "last4") val last4: String? = null
    )

    companion object {
        /**
         * Stand-in when the open order cannot be loaded: empty id, no items, no status.
         */
        fun empty() = RalvalorOrder(id = "")
    }
}
