// Stand-in for the LivePerson messaging SDK (not served by any registry): its socket requests for the consumer,
// conversations and message subscriptions, written from the calls in app/task.
package requests

import android.os.Bundle
import com.liveperson.api.response.model.q_2
import controller.AppComponents
import controller.ConnectionController
import model.ConversationField
import org.json.JSONArray
import org.json.JSONObject
import responses.GetUser
import responses.SubscribeExConversations
import socket.BaseSocketRequest
import socket.SocketManager
import utils.BroadcastSender

/** The consumer's own user id; on an answer it is stored and BROADCAST_CONSUMER_ID_ACTION is sent. */
class GetUserRequest(
    private val appComponents: AppComponents,
    private val brandId: String,
    private val userType: q_2.b_2
) : BaseSocketRequest<GetUser.Response, GetUserRequest>(appComponents.accountsController.getConnectionUrl(brandId)) {
    override val type = "GetUserProfile"

    override fun body(): JSONObject = JSONObject().put("userType", userType.name)

    override fun parse(body: JSONObject) = GetUser.Response(body.getString("userId"), body.optString("nickname"))

    override fun onResponse(response: GetUser.Response) {
        appComponents.consumerManager.setConsumerId(brandId, response.userId)
        BroadcastSender.send("BROADCAST_CONSUMER_ID_ACTION", Bundle().apply { putString("BRAND_ID_EXTRA", brandId) })
    }
}

/** Subscribes to changes of the consumer's conversations in the given states (comma-separated). */
class SubscribeExConversationsRequest(
    private val connectionController: ConnectionController,
    private val collapsedTime: Long,
    private val brandId: String,
    url: String?,
    private val conversationState: String
) : BaseSocketRequest<SubscribeExConversations.Response, SubscribeExConversationsRequest>(url) {
    override val type = "SubscribeExConversations"

    override fun body(): JSONObject = JSONObject().put("brandId", brandId).put("maxLastUpdatedTime", collapsedTime)
        .put("convState", JSONArray(conversationState.split(',').map { it.trim() }))

    override fun parse(body: JSONObject) = SubscribeExConversations.Response(body.getString("subscriptionId"))
}

/** Subscribes to the messaging events of one dialog from sequence [fromSeq]. */
class SubscribeDialogRequest(url: String?, private val conversationId: String, private val dialogId: String, private val fromSeq: Int) :
    BaseSocketRequest<JSONObject, SubscribeDialogRequest>(url) {
    override val type = "SubscribeMessagingEvents"

    override fun body(): JSONObject = JSONObject().put("conversationId", conversationId).put("dialogId", dialogId).put("fromSeq", fromSeq)

    override fun parse(body: JSONObject) = body
}

/** Asks for a new conversation for the consumer; the server answers with its id. */
class RequestConversationRequest(url: String?, private val brandId: String) : BaseSocketRequest<String, RequestConversationRequest>(url) {
    override val type = "ConsumerRequestConversation"

    override fun body(): JSONObject = JSONObject().put("brandId", brandId)

    override fun parse(body: JSONObject): String = body.getString("conversationId")

    fun execute() = SocketManager.getInstance().send(this)
}

/** Changes fields of a conversation (e.g. its participants); answers through [setResponseCallback]. */
class UpdateConversationFieldRequest(url: String, private val conversationId: String, private val fields: ArrayList<ConversationField>) :
    BaseSocketRequest<String, UpdateConversationFieldRequest>(url) {
    private var callback: com.liveperson.infra.f_2<String, Throwable>? = null

    override val type = "UpdateConversationField"

    override fun body(): JSONObject = JSONObject().put("conversationId", conversationId).put("conversationField", JSONArray(fields.map {
        JSONObject().put("field", it.field).put("type", it.action).put("userId", it.id).put("role", it.role)
    }))

    override fun parse(body: JSONObject) = body.toString()

    fun setResponseCallback(callback: com.liveperson.infra.f_2<String, Throwable>) {
        this.callback = callback
    }

    override fun onResponse(response: String) {
        callback?.onSuccess(response)
    }

    override fun onFailure(message: String) {
        callback?.onError(Exception("Failed to update conversation field, response: $message"))
    }
}
