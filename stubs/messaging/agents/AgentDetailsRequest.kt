// Stand-in for the LivePerson messaging SDK (not served by any registry): fetches the profile of a conversation's
// agent and keeps the agent's name.
package agents

import controller.AppComponents
import org.json.JSONObject
import responses.GetUser
import socket.BaseSocketRequest
import socket.SocketManager

class AgentDetailsRequest(
    private val appComponents: AppComponents,
    targetId: String,
    private val agentId: String,
    private val conversationId: String,
    private val shouldUpdateUi: Boolean
) : BaseSocketRequest<GetUser.Response, AgentDetailsRequest>(appComponents.accountsController.getConnectionUrl(targetId)) {
    override val type = "GetUserProfile"

    override fun body(): JSONObject = JSONObject().put("userType", "AGENT").put("userId", agentId).put("conversationId", conversationId)

    override fun parse(body: JSONObject) = GetUser.Response(body.getString("userId"), body.optString("nickname"))

    override fun onResponse(response: GetUser.Response) {
        appComponents.messagesStore.putAgent(response.userId, response.nickname.orEmpty())
    }

    fun execute() = SocketManager.getInstance().send(this)
}
