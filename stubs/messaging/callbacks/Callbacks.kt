// Stand-in for the LivePerson messaging SDK (not served by any registry): results of the monitoring API.
package callbacks

import results.EngagementResponse

class MonitoringError(val message: String?)

interface EngagementCallback {
    fun onSuccess(response: EngagementResponse)
    fun onError(request: MonitoringError, e: Exception)
}
