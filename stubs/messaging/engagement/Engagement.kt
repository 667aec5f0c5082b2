// Stand-in for the LivePerson messaging SDK (not served by any registry): engagements of the monitoring API.
package engagement

/** Where in the app the engagement is asked for. */
class EntryPoint(val section: String = "app")

class EngagementDetails(val connectorId: String?, val campaignId: String?, val engagementId: String?)
