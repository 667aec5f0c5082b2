/*
 * Sends the "Medical Form" page visit through TrackingUtils each time the fragment's view is
 * created.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform

import javax.inject.Inject
import tracking.TrackingUtils

class MedicalFormTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    fun trackPageVisitMedicalForm() = trackingUtils.trackPageVisit("Medical Form")
}
