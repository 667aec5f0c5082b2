/*
 * Moshi model of one prescription with its medication, refill data, pharmacy, purchase options,
 * open-order reference, warning, status and message. id, prescriptionId and medication, including
 * the medication's name, are required: a missing or null value fails the whole parse. Every other
 * key falls back to its default: an empty RefillDetails, an empty purchaseOptions list, and null
 * for the rest.
 */
package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.lanrono.blinkandroid.core.ralvalor.common.BoxWarning
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One prescription of the v2/v3 prescription lists. drug and purchaseOption are other names for
 * medication and selectedPurchaseOption (checkout uses them); they are not separate JSON fields.
 */
@JsonClass(generateAdapter = true)
data class Prescription(
    @Json(name = "id") val id: String,
    @Json(name = "prescription_id") val prescriptionId: String,
    @Json(name = "rx_os_prescription_id") val rxOsPrescriptionId: String? = null,
    @Json(name = "medication") val medication: Medication,
    @Json(name = "price") val price: Double? = null,
    @Json(name = "dosage") val dosage: String? = null,
    @Json(name = "refill_details") val refillDetails: RefillDetails = RefillDetails(),
    @Json(name = "prescriber") val prescriber: String? = null,
    @Json(name = "pharmacy") val pharmacy: Pharmacy? = null,
    @Json(name = "selected_purchase_option") val selectedPurchaseOption: PurchaseOption? = null,
    @Json(name = "order") val order: OrderReference? = null,
    @Json(name = "purchase_options") val purchaseOptions: List<PurchaseOption> = emptyList(),
    @Json(name = "box_warning") val boxWarning: BoxWarning? = null,
    @Json(name = "status") val status: MedStatus? = null,
    @Json(name = "system_message") val systemMessage: SystemMessage? = null,
    @Json(name = "instructions") val instructions: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "written_date") val writtenDate: String? = null,
    @Json(name = "pricing_checked_date") val pricingCheckedDate: String? = null,
    @Json(name = "ndc") val ndc: String? = null
) {
    /**
     * medId and rxOsOrderId may be absent, but name is required, so a medication without one fails
     * the parse.
     */
    @JsonClass(generateAdapter = true)
    data class Medication(
        @Json(name = "med_id") val medId: String? = null,
        @Json(name = "name") val name: String,
        @Json(name = "rx_os_order_id") val rxOsOrderId: String? = null
    )

    /**
     * Fill dates stay the raw strings the server sends; counts are null when not reported, which
     * is not the same as zero.
     */
    @JsonClass(generateAdapter = true)
    data class RefillDetails(
        @Json(name = "last_fill_date") val lastFillDate: String? = null,
        @Json(name = "next_fill_date") val nextFillDate: String? = null,
        @Json(name = "refills_remaining") val refillsRemaining: Int? = null,
        @Json(name = "day_supply") val daySupply: Int? = null
    )

    /**
     * The open order and order item this prescription sits in, if any (used to cancel it).
     */
    @JsonClass(generateAdapter = true)
    data class OrderReference(
        @Json(name = "order_id") val orderId: String? = null,
        @Json(name = "item_id") val itemId: String? = null
    )

    /**
     * Recomputed on each read, so it always matches medication, also in copies made with copy().
     */
    val drug: Medication
        get() = medication

    /**
     * Null whenever selectedPurchaseOption is null, so callers still need a null check.
     */
    val purchaseOption: PurchaseOption?
        get() = selectedPurchaseOption
}
