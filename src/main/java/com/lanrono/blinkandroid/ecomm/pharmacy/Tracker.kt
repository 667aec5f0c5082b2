/*
 * Records the pharmacy tab as a screen view under a fixed screen name.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import javax.inject.Inject
import tracking.TrackingUtils

/** Analytics of the pharmacy tab. */
class Tracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackView() = trackingUtils.trackScreen("ecomm_pharmacy")
}
