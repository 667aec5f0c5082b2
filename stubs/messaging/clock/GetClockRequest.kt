// Stand-in for the LivePerson messaging SDK (not served by any registry): asks the messaging server for its clock.
package clock

import controller.ConnectionController
import org.json.JSONObject
import responses.GetClock
import socket.BaseSocketRequest

class GetClockRequest(
    private val connectionController: ConnectionController,
    url: String?,
    private val brandId: String
) : BaseSocketRequest<GetClock.Response, GetClockRequest>(url) {
    override val type = "GetClock"

    override fun body() = JSONObject()

    override fun parse(body: JSONObject) = GetClock.Response(body.getLong("currentTime"))

    override fun onResponse(response: GetClock.Response) {
        connectionController.setClockDelta(brandId, response.currentTime - System.currentTimeMillis())
    }
}
