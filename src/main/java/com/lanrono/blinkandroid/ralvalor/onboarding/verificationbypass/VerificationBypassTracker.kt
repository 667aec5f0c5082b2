/*
 * Sends analytics for the bypass page: a screen view when it shows, and a Clicked event in the
 * Ralvalor category when the user taps skip_verification.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.verificationbypass

import tracking.TrackingUtils
import javax.inject.Inject

class VerificationBypassTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackVerificationBypassScreen() {
        trackingUtils.trackScreen("Verification Bypass")
    }

    fun trackSkipVerificationClick() {
        trackingUtils.trackEvent(
            "Clicked",
            mapOf(
                "category" to "Ralvalor",
                "targetType" to "button",
                "targetName" to "skip_verification"
            )
        )
    }
}
