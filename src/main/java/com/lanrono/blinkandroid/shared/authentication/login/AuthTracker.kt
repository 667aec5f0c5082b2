package com.lanrono.blinkandroid.shared.authentication.login

import javax.inject.Inject
import tracking.TrackingUtils

/** Analytics of the start and login screens. */
class AuthTracker @Inject constructor(
    private val trackingUtils: TrackingUtils
) {
    fun trackStartViewed() {
        trackingUtils.trackScreen("Ralvalor Start")
    }

    fun trackLaunch() {
        trackingUtils.trackEvent("App Launched")
    }
}
