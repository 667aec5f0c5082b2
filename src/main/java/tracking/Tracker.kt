/*
 * Reports the set-location dialog's screen view and each submitted ZIP code through TrackingUtils,
 * which writes both to the log.
 */
package tracking

import javax.inject.Inject

/** Analytics of the set-location dialog. */
class Tracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackScreenViewed() = trackingUtils.trackScreen("set_location")
    fun trackZipCodeSubmitted(zipCode: String) = trackingUtils.trackEvent("zip_code_submitted", mapOf("zip_code" to zipCode))
}
