package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A prescription's auto-refill: dates are raw (yyyy-MM-dd); originalRefillDate is set once the
 * date has been moved; the deltas are days from the next refill to delivery and to the last day
 * a change is taken.
 */
@JsonClass(generateAdapter = true)
data class AutoRefillSettings(
    @Json(name = "med_name_id") val medNameId: String,
    @Json(name = "quantity") val quantity: Double,
    @Json(name = "next_refill_date") val nextRefillDate: String?,
    @Json(name = "original_refill_date") val originalRefillDate: String? = null,
    @Json(name = "expiration_date") val expirationDate: String?,
    @Json(name = "delivery_delta") val deliveryDelta: Int? = null,
    @Json(name = "change_delta") val changeDelta: Int? = null
)
