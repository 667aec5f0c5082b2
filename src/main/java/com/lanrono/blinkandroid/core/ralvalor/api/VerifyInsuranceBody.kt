package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * planType is "government" or "commercial".
 */
@JsonClass(generateAdapter = true)
data class VerifyInsuranceBody(
    @Json(name = "plan_type") val planType: String,
    @Json(name = "plan_name") val planName: String,
    @Json(name = "member_id") val memberId: String,
    @Json(name = "rx_bin") val rxBin: String,
    @Json(name = "rx_pcn") val rxPcn: String,
    @Json(name = "rx_group") val rxGroup: String
)
