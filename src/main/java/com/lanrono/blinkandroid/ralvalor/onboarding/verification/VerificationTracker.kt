/*
 * Turns verification screen actions into analytics calls on TrackingUtils, with each method
 * sending one fixed page visit, screen name or named event. Click events share the event name
 * "Clicked" and are told apart by their targetName property, while the limit events carry only a
 * category.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.verification

import javax.inject.Inject

import tracking.TrackingUtils

class VerificationTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackPageVisit2Fa() {
        trackingUtils.trackPageVisit("Page Visit: 2FA")
    }

    fun trackVerificationScreen() {
        trackingUtils.trackScreen("2FA Verification")
    }

    fun trackSendAnotherCodeClick() {
        trackingUtils.trackEvent(
            eventName = "Clicked",
            properties = mutableMapOf(
                "category" to "Ralvalor",
                "targetType" to "button",
                "targetName" to "send_another_code"
            )
        )
    }

    /**
     * Request and verify limits are separate event names with the same category, so each limit can
     * be counted on its own.
     */
    fun trackRequestLimitReached() {
        trackingUtils.trackEvent(
            eventName = "request_limit_reached",
            properties = mutableMapOf(
                "category" to "Ralvalor"
            )
        )
    }

    fun trackVerifyLimitReached() {
        trackingUtils.trackEvent(
            eventName = "verify_limit_reached",
            properties = mutableMapOf(
                "category" to "Ralvalor"
            )
        )
    }

    fun trackContinueClick() {
        trackingUtils.trackEvent(
            eventName = "Clicked",
            properties = mutableMapOf(
                "category" to "Ralvalor",
                "targetType" to "button",
                "targetName" to "continue"
            ),
        )
    }
}
