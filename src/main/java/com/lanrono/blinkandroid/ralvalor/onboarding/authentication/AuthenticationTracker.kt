/*
 * Wraps TrackingUtils with fixed analytics names and property maps for the login, sign-up and
 * account-creation flow. Each method forwards a single call, except account-creation success,
 * which forwards two, and returns whatever TrackingUtils returns. Click events share the "Clicked"
 * action and the "Ralvalor" category, and differ only by targetType and targetName. Toggle events
 * also carry the new state under toggle_to_state.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

import tracking.TrackingUtils
import javax.inject.Inject

class AuthenticationTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
  /**
   * Recorded as a page visit, not as an action like the click methods below.
   */
  fun trackPageVisitLoginOrSignup() = trackingUtils.trackPageVisit("Page Visit: Login or Signup")

  fun trackSignInClick() =
    trackingUtils.trackAction(
      "Clicked",
      mapOf(
        "category" to "Ralvalor",
        "targetType" to "button",
        "targetName" to "sign_in"
      )
    )

  fun trackCreateAccountClick() =
    trackingUtils.trackAction(
      "Clicked",
      mapOf(
        "category" to "Ralvalor",
        "targetType" to "button",
        "targetName" to "create_account"
      )
    )

  fun trackForgotPasswordClick() =
    trackingUtils.trackAction(
      "Clicked",
      mapOf(
        "category" to "Ralvalor",
        "targetType" to "button",
        "targetName" to "forgot_password"
      )
    )

  fun trackCreateAccountSignInScreens() =
    trackingUtils.trackScreen("Account Creation Sign In")

  /**
   * The toggle state goes into the map as a Boolean value.
   */
  fun trackMessagingCheckbox(enabled: Boolean) =
    trackingUtils.trackAction(
      "Clicked",
      mapOf(
        "category" to "Ralvalor",
        "targetType" to "toggle",
        "targetName" to "sms_marketing_checkbox",
        "toggle_to_state" to enabled
      )
    )

  /**
   * Here the toggle state is sent as the string "true" or "false".
   */
  fun trackMedNameCheckboxSelection(enabled: Boolean) =
    trackingUtils.trackAction(
      "Clicked",
      mapOf(
        "category" to "Ralvalor",
        "targetType" to "toggle",
        "targetName" to "sms_medName_checkbox",
        "toggle_to_state" to enabled.toString()
      )
    )

  /**
   * Records the success event first, then the sign-up with both opt-in flags; a null userId is
   * passed through unchanged.
   */
  fun trackAccountCreationSuccessful(userId: String?, marketingOptIn: Boolean, medNameOptIn: Boolean) =
    with(trackingUtils) {
      trackEvent("Account Creation Successful")
      trackSignUp(userId, marketingOptIn, medNameOptIn)
    }

  /**
   * All three error fields are required non-null strings and are sent together in one event map.
   */
  fun trackAccountCreationFailed(errorStatus: String, errorMessage: String, errorCode: String) =
    trackingUtils.trackEvent(
      "Account Creation Failed",
      mutableMapOf(
        "errorStatus" to errorStatus,
        "errorMessage" to errorMessage,
        "errorCode" to errorCode
      )
    )
}
