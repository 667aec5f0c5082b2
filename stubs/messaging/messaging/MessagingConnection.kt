// Stand-in for the LivePerson messaging SDK (not served by any registry): its connection state machine,
// which opens a brand connection when a conversation starts by running the tasks of app/task in the order
// their callbacks imply, against the messaging stand-in on 127.0.0.1, and reports the result to the
// conversation callback (onConnectionChanged(true), or onError with the failing task's error).
package messaging

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.task.AccdnConnectorsTask
import app.task.ConcurrentTasks
import app.task.CsdsTask
import app.task.DataBaseTask
import app.task.GetAgentUserTask
import app.task.GetClockTask
import app.task.GetConsumerUserTask
import app.task.QueryMessagesTask
import app.task.SiteSettingsFetcherTask
import app.task.SubscribeExConversationsTask
import app.task.SubscriptionManager
import app.task.Task
import app.task.TaskCallback
import app.task.UnAuthGetEngagementTask
import app.task.UpdateConversationFieldTask
import auth.AuthParams
import auth.AuthType
import auth.AuthenticationParams
import controller.AppComponents
import error.LpError
import failure.FailureReason
import model.ConversationData
import model.Message
import monitoring.MonitoringFactory
import org.json.JSONObject
import requests.RequestConversationRequest
import sdk.LivePersonSdk
import socket.SocketManager
import socket.SocketResponseListener
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/** One attempt to connect [brandId]: CSDS, then the settings/connectors/engagement/database batch, the socket, then the socket tasks. */
class ConnectionFlow(private val components: AppComponents, private val brandId: String, private val listener: Listener) {

    interface Listener {
        fun onConnected()
        fun onError(error: ConnectionError)
    }

    class ConnectionError(val taskType: TaskType, val errorType: ErrorType, cause: Throwable?) :
        Exception("$taskType ($errorType): ${cause?.message}", cause)

    private val finished = AtomicBoolean(false)
    private val sessionId = UUID.randomUUID().toString()
    /** The conversations the server announced to this consumer on this connection. */
    private val announced = ConcurrentHashMap.newKeySet<String>()

    fun connect(context: Context, params: AuthenticationParams, appInstallId: String?) {
        val accounts = components.accountsController
        val previous = accounts.getAuthParams(brandId)?.getAuthType()
        accounts.setAccount(brandId, params)
        accounts.getAccount(brandId)!!.setAuthEnabled(params.getAuthType() == AuthType.AUTH)
        if (previous == AuthType.UN_AUTH && params.getAuthType() == AuthType.AUTH) components.consumerManager.stepUp(brandId)
        if (appInstallId != null) MonitoringFactory.initialize(brandId, appInstallId, accounts)
        components.connectionController.reset(brandId)
        components.subscriptionManager.clearSubscriptions()
        components.messagingController.errorReporter?.listener = { _, type, e -> listener.onError(ConnectionError(TaskType.UPDATE_CONVERSATION_FIELD, type, e)) }

        run(CsdsTask(context, accounts, brandId)) {
            run(batch(SiteSettingsFetcherTask(accounts), AccdnConnectorsTask(accounts), UnAuthGetEngagementTask(accounts),
                DataBaseTask(components.messagesStore, components.visitorStore, components.accountStore))) {
                if (!openSocket(params)) return@run
                run(batch(GetClockTask(components), GetConsumerUserTask(components))) {
                    run(SubscribeExConversationsTask(components)) {
                        stepUp {
                            withConversation { conversation ->
                                run(batch(GetAgentUserTask(components),
                                    QueryMessagesTask(components, sessionId, brandId, conversation.conversationId, true))) {
                                    if (finished.compareAndSet(false, true)) listener.onConnected()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun fail(type: TaskType, errorType: ErrorType, e: Throwable?) {
        if (finished.compareAndSet(false, true)) listener.onError(ConnectionError(type, errorType, e))
    }

    private fun run(task: Task, next: () -> Unit) {
        if (finished.get()) return
        val done = AtomicBoolean(false)
        task.accountId = brandId
        task.setCallback(object : TaskCallback {
            override fun onTaskSuccess() {
                if (done.compareAndSet(false, true)) next()
            }

            override fun onTaskUpdate(withAccountId: Boolean) {}

            override fun onTaskError(error: TaskType, LPError: ErrorType, e: Exception) = fail(error, LPError, e)

            override fun onTaskErrorWithReason(error: TaskType, LPError: ErrorType, consumerStepUpFailure: FailureReason?, e: Exception?) =
                fail(error, LPError, e)
        })
        Log.d(TAG, "$brandId: running ${task.getName()}")
        task.execute()
    }

    private fun batch(vararg tasks: Task): Task = ConcurrentTasks().apply { tasks.forEach { addTask(it) } }

    /** Opens the socket as the consumer: by its JWT, or unauthenticated by its visitor id. */
    private fun openSocket(params: AuthenticationParams): Boolean {
        val url = components.accountsController.getConnectionUrl(brandId)
        val visitorId = MonitoringFactory.getSessionManager().getSession()?.visitorId
            ?: components.accountsController.getAccount(brandId)?.getConnectorId()
        val token = params.getSecondaryCredential()?.let { "jwt:$it" } ?: visitorId?.let { "visitor:$it" }
        if (url == null || token == null) {
            fail(TaskType.IDP, ErrorType.IDP, Exception("No messaging domain or consumer identity for $brandId"))
            return false
        }
        visitorId?.let { components.visitorStore.setVisitorId(brandId, it) }
        SocketManager.getInstance().open(url, token) { type, body -> onNotification(type, body) }
        return true
    }

    private fun onNotification(type: String, body: JSONObject) {
        when (type) {
            "ExConversationChange" -> body.getJSONArray("conversations").let { list ->
                for (i in 0 until list.length()) list.getJSONObject(i).let {
                    val conversation = ConversationData(it.getString("conversationId"), brandId,
                        it.optString("agentId").ifEmpty { null }, it.getString("state") == "OPEN")
                    announced += conversation.conversationId
                    components.accountStore.setActiveConversation(brandId, conversation)
                    if (!conversation.isOpen) SubscriptionManager.notifyConversationClosed(conversation.conversationId)
                }
            }
            "MessagingEvent" -> {
                val dialogId = body.getString("dialogId")
                components.messagesStore.addMessage(brandId, Message(dialogId, body.getInt("sequence"),
                    body.optString("originatorId"), body.getString("text"), body.getLong("time")))
                components.subscriptionManager.onEventReceived(dialogId)
            }
        }
    }

    /** After a step-up to authenticated, the conversation is moved from the old consumer to the new one. */
    private fun stepUp(next: () -> Unit) {
        if (components.consumerManager.getOldConsumerId() != null && components.accountsController.getAccount(brandId)?.isAuthEnabled() == true) {
            run(UpdateConversationFieldTask(components.messagingController), next)
        } else {
            next()
        }
    }

    /** Continues with the consumer's open conversation, asking for a new one when there is none. */
    private fun withConversation(next: (ConversationData) -> Unit) {
        if (finished.get()) return
        components.conversations.getActiveConversation()?.takeIf { it.isOpen && it.conversationId in announced }?.let { return next(it) }
        RequestConversationRequest(components.accountsController.getConnectionUrl(brandId), brandId)
            .setResponseListener(object : SocketResponseListener<String> {
                override fun onError() = fail(TaskType.OPEN_CONVERSATION, ErrorType.UNKNOWN, Exception("The conversation could not be opened"))

                override fun onSuccess(data: String) {
                    components.conversations.getActiveConversation()?.takeIf { it.conversationId == data }?.let(next)
                        ?: fail(TaskType.OPEN_CONVERSATION, ErrorType.UNKNOWN, Exception("Conversation $data was not announced"))
                }
            }).execute()
    }

    companion object {
        private const val TAG = "ConnectionFlow"
    }
}

/** The connection the LivePerson stand-in starts when it shows a conversation. */
object MessagingConnection {
    private var components: AppComponents? = null

    fun start(activity: Activity, brandId: String, authParams: AuthParams, appInstallId: String?) {
        val components = components ?: AppComponents(activity).also { components = it }
        val main = Handler(Looper.getMainLooper())
        ConnectionFlow(components, brandId, object : ConnectionFlow.Listener {
            override fun onConnected() {
                main.post { LivePersonSdk.conversationCallback?.onConnectionChanged(true) }
            }

            override fun onError(error: ConnectionFlow.ConnectionError) {
                main.post { LivePersonSdk.conversationCallback?.onError(LpError(), error.message.orEmpty()) }
            }
        }).connect(activity, AuthenticationParams(authParams.authType, secondaryCredential = authParams.jwt), appInstallId)
    }
}
