/*
 * Sends a single analytics event when the clinical assessment page is visited, with the number of
 * questions as its only property.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey

import javax.inject.Inject
import tracking.TrackingUtils

class SurveyTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    fun trackPageVisitClinicalAssessment(numberOfQuestions: Int) {
        trackingUtils.trackEvent(
            "Page Visit: Clinical Assessment",
            mapOf(
                "numberOfQuestions" to numberOfQuestions
            )
        )
    }
}
