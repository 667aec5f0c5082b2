package com.lanrono.blinkandroid.core.data.pharmacy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Result of the v2/pharmacies searches (inside GenericApiResponse).
 */
@JsonClass(generateAdapter = true)
data class PharmacySearchResult(
    @Json(name = "pharmacies") val pharmacies: List<NetworkPharmacy>? = null
)
