package com.lanrono.blinkandroid.ralvalor.onboarding.rxerror

import javax.inject.Inject
import tracking.TrackingUtils

/**
 * All clicks share the "Clicked" event and the "Ralvalor" category. Only targetName tells the
 * buttons apart, so each value must stay distinct.
 */
class RxErrorTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    fun trackRxErrorScreen() {
        trackingUtils.trackScreen("Rx Error")
    }

    fun trackGoBackAndTryAgainClicked() {
        trackingUtils.track("Clicked", mapOf(
            "category" to "Ralvalor",
            "targetType" to "button",
            "targetName" to "go_back_try_again"
        ))
    }

    fun trackCallCustomerSupportClicked() {
        trackingUtils.track("Clicked", mapOf(
            "category" to "Ralvalor",
            "targetType" to "button",
            "targetName" to "call_support"
        ))
    }

    fun trackStartChatClicked() {
        trackingUtils.track("Clicked", mapOf(
            "category" to "Ralvalor",
            "targetType" to "button",
            "targetName" to "chat_support"
        ))
    }

}
