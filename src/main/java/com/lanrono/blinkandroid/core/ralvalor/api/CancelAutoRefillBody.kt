/*
 * Request body giving an auto-refill's med_name_id and quantity; both are non-null, so both are
 * always written.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelAutoRefillBody(
    @Json(name = "med_name_id") val medNameId: String,
    @Json(name = "quantity") val quantity: Double
)
