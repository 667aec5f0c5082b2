/*
 * Records the medication search as a screen view under a fixed name.
 */
package com.lanrono.blinkandroid.ecomm.search

import javax.inject.Inject
import tracking.TrackingUtils

class SearchTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackScreen() = trackingUtils.trackScreen("medication_search")
}
