/*
 * Sends analytics for the insurance collection screen through TrackingUtils: a screen view, a page
 * visit, and "Clicked" events under the "Ralvalor" category for the insurance type toggle and the
 * continue button. The class holds no state, so callers decide when each event fires.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck

import tracking.TrackingUtils
import javax.inject.Inject

class InsuranceCheckTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackInsuranceCheckScreen() {
        trackingUtils.trackScreen("Insurance Collection")
    }

    fun trackPageVisitInsuranceCollection() {
        trackingUtils.trackPageVisit("Page Visit: Insurance Collection")
    }

    /**
     * Records the state the toggle moves to: true sends "government" and false sends "commercial".
     */
    fun trackCommercialGovernmentToggle(isGovernment: Boolean) {
        trackingUtils.trackEvent(
            "Clicked",
            mapOf(
                "category" to "Ralvalor",
                "targetType" to "toggle",
                "targetName" to "insurance_type_toggle",
                "toggle_to_state" to if (isGovernment) "government" else "commercial"
            )
        )
    }

    fun trackContinueClick() {
        trackingUtils.trackEvent(
            "Clicked",
            mapOf(
                "category" to "Ralvalor",
                "targetType" to "button",
                "targetName" to "continue"
            )
        )
    }
}
