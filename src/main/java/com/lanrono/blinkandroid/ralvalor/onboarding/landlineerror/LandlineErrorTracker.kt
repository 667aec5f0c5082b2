/*
 * Reports a screen view named "Landline Error" through TrackingUtils each time
 * trackLandlineErrorScreen is called.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.landlineerror

import tracking.TrackingUtils
import javax.inject.Inject

class LandlineErrorTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackLandlineErrorScreen() {
        trackingUtils.trackScreen("Landline Error")
    }
}
