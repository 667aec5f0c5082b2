/*
 * Sends analytics for the medication details screen and its cancel-order flow. Each method maps
 * one user step to a fixed event or screen name, with a small property map.
 */
package com.lanrono.blinkandroid.ralvalor.meddetails

import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.ralvalor.cancelorder.CancellationReason
import tracking.TrackingUtils
import javax.inject.Inject

class MedDetailsTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    fun trackScreen() = trackingUtils.trackScreen("Medication Details")

    fun trackPrescriptionViewed(prescription: Prescription) =
        trackingUtils.trackEvent("Prescription Viewed", mapOf("prescription_id" to prescription.prescriptionId))

    /**
     * Both lists are sent exactly as given, under "prices" and "price_ids".
     */
    fun trackMedDetailsPageWithPrices(prices: List<Int>, ids: List<String>) =
        trackingUtils.trackEvent("Page Visit: Medication Details", mapOf("prices" to prices, "price_ids" to ids))

    /**
     * A null key is still sent, as a null "price_key" value.
     */
    fun trackPriceSelect(priceKey: String?) = trackingUtils.trackEvent("Price Selected", mapOf("price_key" to priceKey))

    fun trackAddToCart(prescription: Prescription) =
        trackingUtils.trackEvent("Add To Cart", mapOf("prescription_id" to prescription.prescriptionId))

    fun trackCancelClick() = trackingUtils.trackEvent("Cancel Order Clicked")

    fun trackCancelScreen() = trackingUtils.trackScreen("Cancel Order")

    /**
     * The reason is sent by its enum constant name.
     */
    fun trackReason(reason: CancellationReason) = trackingUtils.trackEvent("Cancel Order Reason", mapOf("reason" to reason.name))
}
