/*
 * Moshi model holding optional special_pricing details; a missing key leaves specialPricing null.
 */
package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PharmaPartner(
    @Json(name = "special_pricing") val specialPricing: SpecialPricing? = null
)
