/*
 * Sends onboarding analytics through TrackingUtils. It records one screen event when onboarding
 * opens, plus click events for the sign-in, back, chat and call actions the activity handles.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding

import javax.inject.Inject
import tracking.TrackingUtils

/**
 * Every click shares the event name "Clicked" and category "Ralvalor"; only targetName, and
 * targetType where set, tell them apart.
 */
class OnboardingActivityTracker @Inject constructor(
        private val trackingUtils: TrackingUtils
) {
    fun trackSignInClicked() {
        trackingUtils.trackEvent("Clicked", mapOf(
                "category" to "Ralvalor",
                "targetType" to "button",
                "targetName" to "sign_in"
        ))
    }

    fun trackBackClicked() {
        // Named dismiss_onboarding_flow although it is sent from the toolbar back button, and it
        // is the only click here sent without a targetType.
        trackingUtils.trackEvent("Clicked", mapOf(
                "category" to "Ralvalor",
                "targetName" to "dismiss_onboarding_flow"
        ))
    }

    fun trackOnBoarding() {
        // Screen views go through trackScreen instead of trackEvent, so they carry no category or
        // target fields.
        trackingUtils.trackScreen("Ralvalor Onboarding")
    }

    fun trackStartChat() {
        trackingUtils.trackEvent("Clicked", mapOf(
                "category" to "Ralvalor",
                "targetType" to "button",
                "targetName" to "chat_support"
        ))
    }

    fun trackCallCustomerSupport() {
        trackingUtils.trackEvent("Clicked", mapOf(
                "category" to "Ralvalor",
                "targetType" to "button",
                "targetName" to "call_support"
        ))
    }
}
