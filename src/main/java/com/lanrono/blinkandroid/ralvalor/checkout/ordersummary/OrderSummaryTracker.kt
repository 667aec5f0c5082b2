/*
 * Sends the order summary's analytics through TrackingUtils. Every method except
 * trackOrderSummaryScreen goes through event, which puts "category" as "Checkout" before the given
 * properties. Several clicks share the "Clicked" name and are told apart by targetName.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.ordersummary

import javax.inject.Inject
import tracking.TrackingUtils

class OrderSummaryTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    /**
     * mapOf keeps the last value for a repeated key, so a property named category would replace
     * "Checkout".
     */
    private fun event(name: String, vararg properties: Pair<String, Any?>) =
        trackingUtils.trackEvent(name, mapOf("category" to "Checkout", *properties))

    fun trackCameraCaptureCancel() = event("Card Scan Cancelled")
    /**
     * A screen event rather than an event, so it carries no category.
     */
    fun trackOrderSummaryScreen() = trackingUtils.trackScreen("Order Summary")
    fun trackPageVisitOrderSummary(isAttestationRequired: Boolean) =
        event("Page Visit: Order Summary", "isAttestationRequired" to isAttestationRequired)
    fun trackSaveSignatureSuccessful() = event("Save Signature Successful")
    fun trackPurchaseFailed(code: String, message: String, status: String) =
        event("Purchase Failed", "code" to code, "message" to message, "status" to status)
    /**
     * A null pharmacy code is put in the map as null rather than left out.
     */
    fun completedOrder(orderId: String, count: Int, pharmacyCode: String?) =
        event("Completed Order", "orderId" to orderId, "count" to count, "pharmacy" to pharmacyCode)
    fun trackPurchaseSuccessful(medications: List<String>, orderId: String) =
        event("Purchase Successful", "medications" to medications, "orderId" to orderId)
    fun trackEnrolledInAutoRefill(enrollments: Any?, orderId: String) =
        event("Enrolled In Auto Refill", "enrollments" to enrollments, "orderId" to orderId)
    fun trackSaveSignatureClick() = event("Clicked", "targetName" to "save signature")
    fun trackSaveSignatureFailed(code: String, message: String, status: String, source: String) =
        event("Save Signature Failed", "code" to code, "message" to message, "status" to status, "source" to source)
    fun trackPurchaseClick() = event("Clicked", "targetName" to "complete purchase")
    fun editFulfillmentClicked(orderId: String) = event("Clicked", "targetName" to "edit fulfillment", "orderId" to orderId)
    fun trackSignatureFocused() = event("Signature Focused")
}
