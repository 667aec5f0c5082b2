/*
 * Wraps TrackingUtils with named analytics calls for the account-creation screens. Most methods
 * send one fixed page-visit, capture or event name. The failure event carries status, message and
 * code as properties. A successful creation records an event and then identifies the user with the
 * pet-connect and SMS flags. The one-line methods at the end forward to the calls above.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import javax.inject.Inject
import tracking.TrackingUtils

class AccountTracker @Inject constructor(
    private val trackingUtils: TrackingUtils
) {
    fun trackAccountCreationFailed(errorStatus: String, errorMessage: String, errorCode: String) {
        trackingUtils.trackEvent(
            "Account Creation Failed",
            mapOf(
                "errorStatus" to errorStatus,
                "errorMessage" to errorMessage,
                "errorCode" to errorCode
            )
        )
    }

    fun trackAccountCreated(userId: String, isPetConnectUser: Boolean, isSmsOptedIn: Boolean) {
        // The success event is sent before the user is identified.
        trackingUtils.trackEvent("Account Creation Successful")
        trackingUtils.identifyUser(userId, isPetConnectUser, isSmsOptedIn)
    }

    fun trackGenderDobCapture() {
        trackingUtils.trackCapture("Gender DOB Capture")
    }

    fun trackNameCapture() {
        trackingUtils.trackCapture("Name Capture")
    }

    fun trackBasicInfoNameVisit() {
        trackingUtils.trackPageVisit("Page Visit: Basic Info Name")
    }

    fun trackBasicInfoOtherVisit() {
        trackingUtils.trackPageVisit("Page Visit: Basic Info Other")
    }

    fun trackRegistrationVisit() {
        trackingUtils.trackPageVisit("Page Visit: Registration")
        // One registration visit records both a page visit and an attempt click.
        trackingUtils.trackEvent("Click: Account Creation Attempted")
    }

    fun trackPhoneZipCapture() {
        trackingUtils.trackCapture("Phone Zip Capture")
    }

    fun trackRegister() {
        trackingUtils.trackCapture("Register")
    }

    // The names the create-account screens call these events by

    fun trackError(errorStatus: String, errorMessage: String, errorCode: String) =
        trackAccountCreationFailed(errorStatus, errorMessage, errorCode)

    /**
     * Each alias just delegates, so changing the target method changes what the screen reports.
     */
    fun onScreenViewed() = trackRegistrationVisit()

    fun onFormShown() = trackRegister()

    fun onEnrollFirstAndLastNameScreenViewed() = trackBasicInfoNameVisit()

    fun onFirstAndLastNameScreenSuccessViewed() = trackNameCapture()
}
