// Stand-in for the LivePerson messaging SDK (not served by any registry): the monitoring session of a visitor.
package session

class MonitoringSession(val sessionId: String, val visitorId: String?)
