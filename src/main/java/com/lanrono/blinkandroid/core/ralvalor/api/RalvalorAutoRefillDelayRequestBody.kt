package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * date is the raw new refill date as the caller formats it.
 */
@JsonClass(generateAdapter = true)
data class RalvalorAutoRefillDelayRequestBody(
    @Json(name = "date") val date: String,
    @Json(name = "reason") val reason: RalvalorDelayReason
)
