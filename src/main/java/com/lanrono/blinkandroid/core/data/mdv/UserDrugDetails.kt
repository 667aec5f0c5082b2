/*
 * Moshi model of a drug's details with nested generated adapters. Every field defaults to null, so
 * absent keys still parse. Each entry in prices pairs a pharmacy with a NetworkBasePrice, whose
 * ids point back to the med and the pharmacy.
 */
package com.lanrono.blinkandroid.core.data.mdv

import com.lanrono.blinkandroid.core.data.pricing.NetworkBasePrice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payload of GET v2/user/drugs/detail/{slug}: the drug, the user's location and the card prices
 * of the pharmacies near it.
 */
@JsonClass(generateAdapter = true)
data class UserDrugDetails(
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "quantity") val quantity: Int? = null,
    @Json(name = "location") val location: MdvLocationInfo? = null,
    @Json(name = "prices") val prices: List<PharmacyPrice>? = null
) {
    /**
     * One entry of prices; either half is null when its key is absent.
     */
    @JsonClass(generateAdapter = true)
    data class PharmacyPrice(
        @Json(name = "pharmacy") val pharmacy: Pharmacy? = null,
        @Json(name = "price") val price: NetworkBasePrice? = null
    )

    /**
     * A short pharmacy form, where brand and address are plain strings.
     */
    @JsonClass(generateAdapter = true)
    data class Pharmacy(
        @Json(name = "id") val id: String? = null,
        @Json(name = "name") val name: String? = null,
        @Json(name = "brand") val brand: String? = null,
        @Json(name = "address") val address: String? = null
    )
}
