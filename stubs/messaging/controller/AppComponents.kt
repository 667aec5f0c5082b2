// Stand-in for the LivePerson messaging SDK (not served by any registry): the parts of one messaging client
// (accounts, connection, consumer, conversations and local stores), written from the calls in app/task.
package controller

import android.content.Context
import android.content.Intent
import app.task.SubscriptionManager
import com.liveperson.infra.f_2
import com.liveperson.infra.h_2
import com.liveperson.infra.n_2
import accounts.AccountsController
import messaging.MessagingController
import model.AccountStore
import model.ConversationData
import model.LocalDatabase
import model.MessagesStore
import model.VisitorStore
import java.util.concurrent.ConcurrentHashMap

class AppComponents(context: Context) {
    init {
        h_2.instance.attach(context)
    }

    val database = LocalDatabase()
    @JvmField val accountsController = AccountsController()
    @JvmField val messagesStore = MessagesStore(database)
    @JvmField val visitorStore = VisitorStore(database)
    @JvmField val accountStore = AccountStore(database)
    @JvmField val connectionController = ConnectionController(messagesStore)
    @JvmField val consumerManager = ConsumerManager()
    @JvmField val conversations = Conversations(this)
    internal val subscriptionManager = SubscriptionManager()
    val messagingController = MessagingController(this)

    /** The conversation states the consumer subscribes to. */
    fun getExConversationState(brandId: String): String = "OPEN"
}

/** The brand's open connection. */
class Connection {
    @Volatile var isAgentDetailsUpdated = false
    @Volatile var clockDelta = 0L
}

class ConnectionController(private val messagesStore: MessagesStore) {
    private val connections = ConcurrentHashMap<String, Connection>()

    fun getConnection(brandId: String): Connection = connections.getOrPut(brandId) { Connection() }

    /** Starts a new connection for the brand. */
    fun reset(brandId: String) {
        connections[brandId] = Connection()
    }

    fun setClockDelta(brandId: String, delta: Long) {
        getConnection(brandId).clockDelta = delta
    }

    fun getLatestMessageTimestamp(brandId: String): Long = messagesStore.messages.maxOfOrNull { it.time } ?: 0

    fun getEarliestMessageTimestamp(brandId: String): Long = messagesStore.messages.minOfOrNull { it.time } ?: 0
}

/** The consumer's id per brand, and the id it had before a step-up to authenticated. */
class ConsumerManager {
    private val consumerIds = ConcurrentHashMap<String, String>()
    @Volatile private var oldConsumerId: String? = null

    fun getConsumerId(brandId: String): String? = consumerIds[brandId]

    fun setConsumerId(brandId: String, consumerId: String) {
        consumerIds[brandId] = consumerId
    }

    fun getOldConsumerId(): String? = oldConsumerId

    /** The consumer authenticated: its unauthenticated id becomes the old one and a new id is needed. */
    fun stepUp(brandId: String) {
        oldConsumerId = consumerIds.remove(brandId)
    }
}

class Conversations(private val components: AppComponents) {
    fun getActiveConversation(): ConversationData? = components.accountStore.getActiveConversation()

    fun getCurrentConversationId(brandId: String): String? = getActiveConversation()?.conversationId

    /**
     * Subscribes to the dialog's messages and answers once its first event has arrived (the
     * SubscriptionManager broadcast), with the active conversation; a closed conversation is an error.
     */
    fun queryMessages(brandId: String, messages: ArrayList<*>, firstQuery: Boolean, dialogId: String, callback: f_2<ConversationData, Exception>) {
        val conversation = getActiveConversation()
        if (conversation == null) {
            callback.onError(Exception("No conversation for dialog $dialogId"))
            return
        }
        var receiver: n_2? = null
        receiver = n_2.b_2().b("MESSAGE_EVENT_COMPLETED" + dialogId).c { _: Context?, intent: Intent ->
            receiver?.e()
            if (intent.getBooleanExtra("TASK_SUCCESS", false)) callback.onSuccess(conversation)
            else callback.onError(Exception("Conversation ${conversation.conversationId} was closed"))
        }
        components.subscriptionManager.subscribe(components.messagingController, brandId, conversation.conversationId, dialogId, -1, firstQuery)
    }
}
