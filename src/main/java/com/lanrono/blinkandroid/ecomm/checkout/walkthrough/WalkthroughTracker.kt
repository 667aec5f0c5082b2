/*
 * Sends one analytics event per walkthrough page, each under its own fixed event name through
 * TrackingUtils.
 */
package com.lanrono.blinkandroid.ecomm.checkout.walkthrough

import javax.inject.Inject
import tracking.TrackingUtils

class WalkthroughTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackBlinkCard() = trackingUtils.trackEvent("walkthrough_blink_card")
    fun trackShowCard() = trackingUtils.trackEvent("walkthrough_show_card")
    fun trackPharmacy() = trackingUtils.trackEvent("walkthrough_pharmacy")
}
