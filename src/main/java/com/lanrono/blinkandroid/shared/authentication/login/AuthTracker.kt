/*
 * Sends the start and login screens' screen views and events to TrackingUtils under fixed names.
 * Each method is a single call and the class keeps no state; only identify and trackError attach
 * properties.
 */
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

    fun trackScreenView() {
        trackingUtils.trackScreen("Login")
    }

    fun trackPasswordFocus() {
        trackingUtils.trackEvent("Login Password Shown")
    }

    fun trackSubmit() {
        trackingUtils.trackEvent("Click: Login Submitted")
    }

    fun trackVerification() {
        trackingUtils.trackEvent("Login Code Verification")
    }

    /**
     * Records a "Login Successful" event carrying the user id, the isRalvalor flag and the email;
     * null values go into the property map as they are.
     */
    fun identify(userId: String?, isRalvalor: Boolean, email: String?) {
        trackingUtils.trackEvent("Login Successful", mapOf("userId" to userId, "isRalvalor" to isRalvalor, "email" to email))
    }

    fun trackError(errorStatus: String, errorMessage: String, errorCode: String) {
        trackingUtils.trackEvent(
            "Login Failed",
            mapOf("errorStatus" to errorStatus, "errorMessage" to errorMessage, "errorCode" to errorCode)
        )
    }
}
