// Stand-in for the LivePerson messaging SDK (not served by any registry): the answer of the monitoring API's engagement call.
package results

import engagement.EngagementDetails

class EngagementResponse(val sessionId: String, val visitorId: String?, val engagementDetails: List<EngagementDetails>?)
