package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One item of a RalvalorOrder. medication/prescriptionDetails/product are read by the repository,
 * My Meds and transactions; detail by the order summary.
 */
@JsonClass(generateAdapter = true)
data class RalvalorItem(
    @Json(name = "id") val id: String,
    @Json(name = "medication") val medication: Medication = Medication(),
    @Json(name = "prescription_details") val prescriptionDetails: PrescriptionDetails = PrescriptionDetails(),
    @Json(name = "product") val product: Product,
    @Json(name = "detail") val detail: Detail,
    @Json(name = "prices") val prices: List<Price>? = null
) {
    @JsonClass(generateAdapter = true)
    data class Medication(
        @Json(name = "rx_os_id") val rxOsId: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class PrescriptionDetails(
        @Json(name = "prescription_id") val prescriptionId: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class Product(
        @Json(name = "name") val name: String
    )

    /**
     * price is in cents.
     */
    @JsonClass(generateAdapter = true)
    data class Detail(
        @Json(name = "id") val id: String? = null,
        @Json(name = "name") val name: String,
        @Json(name = "price") val price: Int? = null,
        @Json(name = "rx_os_prescription_id") val rxOsPrescriptionId: String? = null
    )

    /**
     * A price tier: key matches PurchaseOption.id, id is what select_price takes.
     */
    @JsonClass(generateAdapter = true)
    data class Price(
        @Json(name = "id") val id: Int? = null,
        @Json(name = "key") val key: String? = null
    )
}
