/*
 * Moshi model of one pharmacy in PharmacySearchResult. The address sits under location, and any
 * absent key parses to null.
 */
package com.lanrono.blinkandroid.core.data.pharmacy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkPharmacy(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "brand") val brand: PharmacyBrand? = null,
    @Json(name = "location") val location: Location? = null
) {
    /**
     * Mirrors the JSON nesting of the address one level down.
     */
    @JsonClass(generateAdapter = true)
    data class Location(
        @Json(name = "address") val address: V2NetworkAddress? = null
    )
}
