/*
 * Sends analytics screen views for the auto-refill screens. Each method forwards one fixed screen
 * name to TrackingUtils.trackScreen.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill

import javax.inject.Inject
import tracking.TrackingUtils

/** Screen views of the auto-refill screens. */
class RalvalorManageAutoRefillTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    fun trackManageAutoRefillScreen() = trackingUtils.trackScreen("Manage Auto Refill")

    fun trackConfirmProcessNowScreen() = trackingUtils.trackScreen("Confirm Process Now")

    fun trackSubmitDateChangeScreen() = trackingUtils.trackScreen("Submit Date Change")

    fun trackChangeRefillDateScreen() = trackingUtils.trackScreen("Change Refill Date")
}
