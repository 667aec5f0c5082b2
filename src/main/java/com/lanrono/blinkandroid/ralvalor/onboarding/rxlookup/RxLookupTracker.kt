/*
 * Wraps TrackingUtils with named analytics calls for the lookup screen, each sending fixed event
 * names and, for the click and failure events, a property map. It keeps no state, so calls may
 * come in any order; the fragment logs visits and attempts, the view model logs outcomes.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxlookup

import tracking.TrackingUtils
import javax.inject.Inject

class RxLookupTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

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

    fun trackPageVisitRegistration() {
        // A visit to registration also records an account-creation attempt as a plain event.
        trackingUtils.track("Click: Account Creation Attempted")
        trackingUtils.trackPageVisit("Page Visit: Registration")
    }

    fun trackPageVisitVerifyPatientInfo() {
        trackingUtils.trackPageVisit("Page Visit: Verify Patient Info")
    }

    fun trackRxLookupScreen() {
        trackingUtils.trackScreen("Rx Lookup")
    }

    fun trackVerificationAttempted() {
        trackingUtils.track("Click: Verify Patient Info Attempted")
    }

    fun trackVerifyPatientInfoSuccessful() {
        trackingUtils.track("Verify Patient Info Successful")
    }

    fun trackVerifyPatientInfoFailed(errorStatus: String, errorMessage: String, errorCode: String) {
        trackingUtils.trackError(
            "Verify Patient Info Failed",
            mapOf(
                "errorStatus" to errorStatus,
                "errorMessage" to errorMessage,
                "errorCode" to errorCode
            )
        )
    }
}
