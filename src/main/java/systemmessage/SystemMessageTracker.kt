package systemmessage

import tracking.TrackingUtils
import javax.inject.Inject

/** The taps on a system message's calls to action. */
class SystemMessageTracker @Inject constructor(private val trackingUtils: TrackingUtils) {
    fun trackRequest() = trackingUtils.trackEvent("System Message Request")
    fun trackLater() = trackingUtils.trackEvent("System Message Later")
    fun trackDismiss() = trackingUtils.trackEvent("System Message Dismiss")
}
