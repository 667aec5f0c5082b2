/*
 * Sends analytics for the Rx check screen through TrackingUtils: a page visit, a screen view, and
 * "Clicked" events for the option toggle and the continue button, all under the "Ralvalor"
 * category.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxcheck

import tracking.TrackingUtils
import javax.inject.Inject

class RxCheckTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    fun trackPageVisitVerifyRx() {
        trackingUtils.trackPageVisit("Page Visit: Verify Rx")
    }

    fun trackRxCheckScreen() {
        trackingUtils.trackScreen("Rx Check")
    }

    /**
     * True records "no" and false records "yes", which matches RxCheckViewModel passing the same
     * flag into noSelected.
     */
    fun trackCardSelected(isSelected: Boolean) {
        trackingUtils.trackEvent(
            "Clicked",
            mapOf(
                "category" to "Ralvalor",
                "targetType" to "toggle",
                "targetName" to "Rx Check Option",
                "toggle_to_state" to when (isSelected) {
                    true -> "no"
                    false -> "yes"
                }
            )
        )
    }

    fun trackContinueClicked() {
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
