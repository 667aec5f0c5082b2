/*
 * Request body carrying one JSON "auto_refill" boolean; create builds it with its flag passed
 * through unchanged.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RalvalorAutoRefillRequestBody(
    @Json(name = "auto_refill") val autoRefill: Boolean
) {
    companion object {
        fun create(optInAutoRefill: Boolean) = RalvalorAutoRefillRequestBody(optInAutoRefill)
    }
}
