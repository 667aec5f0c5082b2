// Stand-in for the LivePerson messaging SDK (not served by any registry): its data model and local stores,
// written from the calls in app/task. The "database" is kept in memory for the life of the connection's
// AppComponents.
package model

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/** A brand's account settings. */
class BrandAccount(val brandId: String) {
    private var authEnabled = false
    private var connectorId: String? = null

    fun isAuthEnabled() = authEnabled

    fun setAuthEnabled(enabled: Boolean) {
        authEnabled = enabled
    }

    fun getConnectorId() = connectorId

    fun setConnectorId(connectorId: String?) {
        this.connectorId = connectorId
    }
}

/** A conversation of the brand; [targetId] is the brand id. */
data class ConversationData(
    val conversationId: String,
    val targetId: String,
    val assignedAgentId: String?,
    val isOpen: Boolean
)

/** One change of a conversation field, e.g. a participant added or removed. */
data class ConversationField(val field: String, val action: String, val id: String, val role: String)

/** One message of a conversation's dialog. */
data class Message(val dialogId: String, val sequence: Int, val originatorId: String?, val text: String, val time: Long)

/** What the SDK keeps on the device between connections. */
class LocalDatabase {
    val conversations = ConcurrentHashMap<String, ConversationData>()
    val messages = ConcurrentHashMap<String, MutableList<Message>>()
    val visitors = ConcurrentHashMap<String, String>()
    val agents = ConcurrentHashMap<String, String>()
}

class MessagesStore(private val database: LocalDatabase) {
    @Volatile var messages: List<Message> = emptyList()
        private set
    @Volatile var agentName: String? = null
        private set

    fun loadBrand(brandId: String) {
        messages = database.messages[brandId].orEmpty().toList()
    }

    fun loadAgent(agentId: String?) {
        agentName = agentId?.let { database.agents[it] }
    }

    fun addMessage(brandId: String, message: Message) {
        val list = database.messages.getOrPut(brandId) { mutableListOf() }
        synchronized(list) {
            if (list.none { it.dialogId == message.dialogId && it.sequence == message.sequence }) list += message
            messages = list.sortedBy { it.time }
        }
    }

    fun putAgent(agentId: String, name: String) {
        database.agents[agentId] = name
        agentName = name
    }
}

class VisitorStore(private val database: LocalDatabase) {
    @Volatile var visitorId: String? = null
        private set

    fun loadBrand(brandId: String) {
        visitorId = database.visitors[brandId]
    }

    fun setVisitorId(brandId: String, visitorId: String) {
        database.visitors[brandId] = visitorId
        this.visitorId = visitorId
    }
}

class AccountStore(private val database: LocalDatabase) {
    @Volatile private var activeConversation: ConversationData? = null

    fun loadBrand(brandId: String) {
        activeConversation = database.conversations[brandId]
    }

    fun getActiveConversation(): ConversationData? = activeConversation

    fun setActiveConversation(brandId: String, conversation: ConversationData) {
        database.conversations[brandId] = conversation
        activeConversation = conversation
    }
}

/** Times the connection steps and logs each duration. */
object PerformanceTimer {
    private val started = ConcurrentHashMap<String, Long>()
    /** The last duration of each step, in milliseconds. */
    val durations = ConcurrentHashMap<String, Long>()

    private fun start(step: String) {
        started[step] = System.currentTimeMillis()
    }

    private fun end(step: String) {
        val start = started.remove(step) ?: return
        durations[step] = System.currentTimeMillis() - start
        Log.d("PerformanceTimer", "$step took ${durations[step]} ms")
    }

    @JvmStatic fun startCsds() = start("csds")
    @JvmStatic fun endCsds() = end("csds")
    @JvmStatic fun startConcurrentTasks() = start("concurrentTasks")
    @JvmStatic fun endConcurrentTasks() = end("concurrentTasks")
    @JvmStatic fun startDatabase() = start("database")
    @JvmStatic fun endDatabase() = end("database")
    @JvmStatic fun startSiteSettings() = start("siteSettings")
    @JvmStatic fun endSiteSettings() = end("siteSettings")
}
