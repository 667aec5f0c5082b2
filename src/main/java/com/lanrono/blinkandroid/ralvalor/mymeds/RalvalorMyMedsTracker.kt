/*
 * Sends the My Meds analytics events, one method per event. Properties are plain maps of names,
 * ids or counts.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import ralvalor.RalvalorListItem
import tracking.TrackingUtils
import javax.inject.Inject

class RalvalorMyMedsTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    /**
     * The medication names are sent as one list under "medications".
     */
    fun trackAddToCartClick(source: String, medNames: List<String>, label: String) {
        trackingUtils.trackEvent("Add To Cart Clicked", mapOf("source" to source, "medications" to medNames, "label" to label))
    }

    fun trackAddToCart(prescription: Prescription) {
        trackingUtils.trackEvent("Add To Cart", mapOf("prescription_id" to prescription.prescriptionId))
    }

    fun trackPageVisitMyMeds(count: Int, state: String) {
        trackingUtils.trackEvent("Page Visit: My Meds", mapOf("prescriptions" to count, "state" to state))
    }

    /**
     * The adapter calls this on every attach, so one card can send several events.
     */
    fun trackMedCardOnScreen(card: RalvalorListItem.MyMedItem) {
        trackingUtils.trackEvent("Med Card Viewed", mapOf("med_id" to card.medId))
    }

    /**
     * Only the count is sent, not the prescriptions themselves.
     */
    fun trackPrescriptionsViewed(prescriptions: List<Prescription>) {
        trackingUtils.trackEvent("Prescriptions Viewed", mapOf("count" to prescriptions.size))
    }
}
