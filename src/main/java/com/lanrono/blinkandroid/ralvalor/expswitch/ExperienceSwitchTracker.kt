/*
 * Sends analytics for the switch between the ecomm and Ralvalor experiences. Each direction has a
 * screen view plus cancel and continue clicks. All clicks share one "Clicked" event with category
 * "Experience Switch" and differ only in targetName.
 */
package com.lanrono.blinkandroid.ralvalor.expswitch

import tracking.TrackingUtils
import javax.inject.Inject

class ExperienceSwitchTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

  fun trackToEcommScreen() = trackingUtils.trackScreen("Switch To Ecomm")

  fun trackCancelToEcomm() = clicked("cancel to ecomm")

  fun trackContinueToEcomm() = clicked("continue to ecomm")

  fun trackToRalvalorScreen() = trackingUtils.trackScreen("Switch To Ralvalor")

  fun trackCancelToRalvalor() = clicked("cancel to ralvalor")

  fun trackContinueToRalvalor() = clicked("continue to ralvalor")

  /** The experience the user is in now, e.g. "exampleCare" (ecomm) or "exampleScripts" (Ralvalor). */
  fun setExperience(experience: String) = trackingUtils.trackEvent("Experience", mapOf("experience" to experience))

  /**
   * Example: trackCancelToEcomm sends "Clicked" with targetName "cancel to ecomm".
   */
  private fun clicked(target: String) =
    trackingUtils.trackEvent("Clicked", mapOf("category" to "Experience Switch", "targetName" to target))
}
