/*
 * Records a page visit named "Payment Methods" on each trackView call.
 */
package app.tallenor

import javax.inject.Inject
import tracking.TrackingUtils

class PaymentTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackView() {
        trackingUtils.trackPageVisit("Payment Methods")
    }
}
