package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A prescription's status box as the server describes it; color is #RRGGBB. */
@JsonClass(generateAdapter = true)
data class MedStatus(
    @Json(name = "color") val color: String? = null,
    @Json(name = "icon") val icon: Icon? = null,
    @Json(name = "header") val header: String? = null,
    @Json(name = "pricing_info") val pricingInfo: String? = null,
    @Json(name = "additional_info") val additionalInfo: String? = null,
    @Json(name = "action_cta") val actionCta: CopyCta? = null,
    @Json(name = "pricing_ctas") val pricingCtas: List<CopyCta>? = null
)
