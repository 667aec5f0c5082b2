package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A price option of a prescription. id is the price key the UI stores; priceId is what an order
 * item is added with. priceInCents is in cents.
 */
@JsonClass(generateAdapter = true)
data class PurchaseOption(
    @Json(name = "id") val id: String? = null,
    @Json(name = "price_id") val priceId: Int? = null,
    @Json(name = "price_in_cents") val priceInCents: Int? = null,
    @Json(name = "is_preferred") val isPreferred: Boolean? = null,
    @Json(name = "is_default") val isDefault: Boolean? = null,
    @Json(name = "display") val display: Display = Display(),
    @Json(name = "auto_refill_enrollment") val autoRefillEnrollment: AutoRefillEnrollment? = null,
    @Json(name = "pharma_partner") val pharmaPartner: PharmaPartner? = null
) {
    /**
     * index is the option's position in the prescription's option list.
     */
    @JsonClass(generateAdapter = true)
    data class Display(
        @Json(name = "title") val title: String? = null,
        @Json(name = "price_text") val priceText: String? = null,
        @Json(name = "subtitle") val subtitle: String? = null,
        @Json(name = "footnote") val footnote: String? = null,
        @Json(name = "index") val index: Int? = null,
        @Json(name = "is_selectable") val isSelectable: Boolean = false
    )
}
