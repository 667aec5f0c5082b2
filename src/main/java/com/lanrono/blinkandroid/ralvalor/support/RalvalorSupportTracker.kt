/*
 * Reports the support screen view and, through clicked, a Clicked button event in the Ralvalor
 * category whose targetName is the tapped option's label.
 */
package com.lanrono.blinkandroid.ralvalor.support

import tracking.TrackingUtils
import javax.inject.Inject

class RalvalorSupportTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    fun trackScreen() = trackingUtils.trackScreen("Ralvalor Support")

    fun trackCallUs() = clicked("call us")

    fun trackStartAChat() = clicked("start a chat")

    fun trackWhereToSend() = clicked("where to send")

    private fun clicked(target: String) = trackingUtils.trackEvent(
        "Clicked", mapOf("category" to "Ralvalor", "targetType" to "button", "targetName" to target)
    )
}
