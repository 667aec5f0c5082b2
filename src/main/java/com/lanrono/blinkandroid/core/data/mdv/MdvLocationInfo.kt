package com.lanrono.blinkandroid.core.data.mdv

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payload of the /api/v2/user/location routes: the user's location and how many card pharmacies
 * are near it.
 */
@JsonClass(generateAdapter = true)
data class MdvLocationInfo(
    @Json(name = "zip_code") val zipCode: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "state") val state: String? = null,
    @Json(name = "display_text") val displayText: String? = null,
    @Json(name = "pharmacy_count") val pharmacyCount: Int? = null,
    @Json(name = "max_pharmacy_count") val maxPharmacyCount: Int? = null
)
