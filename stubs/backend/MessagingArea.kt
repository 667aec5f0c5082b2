// Stand-in for LivePerson's messaging servers (not reachable here), served by the backend stand-in under
// /messaging: domain discovery (CSDS), the AC-CDN (connectors, site settings), the monitoring API
// (engagements) and the messaging socket (UMS), whose requests arrive as one POST each and are answered
// from this area's state, with the notifications the socket would push. Brands come from seed.json
// ("messaging").
package backend

import backend.BackendServer.Request
import backend.BackendServer.Response
import java.util.concurrent.CopyOnWriteArrayList

class MessagingArea(private val server: BackendServer) : BackendServer.Area {

    class Conversation(val id: String, val brandId: String, var consumerId: String, val agentId: String?, var state: String) {
        val events = mutableListOf<Map<String, Any?>>()
    }

    @Suppress("UNCHECKED_CAST")
    private val seed = server.data["messaging"] as Map<String, Any?>
    @Suppress("UNCHECKED_CAST")
    private val brands = seed["brands"] as Map<String, Map<String, Any?>>

    /** The service domains discovery hands out, by service name. */
    val domains = mutableMapOf(
        "acCdnDomain" to "127.0.0.1:${BackendServer.PORT}/messaging/accdn",
        "asyncMessagingEnt" to "127.0.0.1:${BackendServer.PORT}/messaging/ums",
        "smt" to "127.0.0.1:${BackendServer.PORT}/messaging/monitoring"
    )
    /** The consumer behind each socket token (a JWT or a visitor id), by what the token names (see [subject]). */
    val consumers = mutableMapOf<String, String>()
    val conversations = mutableListOf<Conversation>()
    /** The socket requests received, by type, in order. */
    val socketRequests = CopyOnWriteArrayList<String>()

    override val routes = listOf(
        server.route("GET", "messaging/tls/certificate") { _, _ -> Response(200, mapOf("pin" to seed["certificate_pin"])) },
        server.route("GET", "messaging/csdr(?:-qa)?/account/{brand}/service/baseURI.json") { _, m ->
            val brand = m.groupValues[1]
            if (brand !in brands) return@route server.error(404, "Unknown account $brand")
            Response(200, mapOf("baseURIs" to domains.map { (service, uri) -> mapOf("service" to service, "account" to brand, "baseURI" to uri) }))
        },
        server.route("GET", "messaging/accdn/api/account/{brand}/configuration/le-connectors/all-connectors") { _, m ->
            brands[m.groupValues[1]]?.let { Response(200, it["connectors"]) } ?: server.error(404, "Unknown account")
        },
        server.route("GET", "messaging/accdn/api/account/{brand}/configuration/setting/accountproperties") { _, m ->
            brands[m.groupValues[1]]?.let { Response(200, it["site_settings"]) } ?: server.error(404, "Unknown account")
        },
        server.route("POST", "messaging/monitoring/api/account/{brand}/app/{install}/session") { req, m ->
            val brand = brands[m.groupValues[1]] ?: return@route server.error(404, "Unknown account")
            if (m.groupValues[2] !in brand["app_install_ids"] as List<*>) return@route server.error(401, "Unknown app install id")
            Response(200, mapOf("sessionId" to server.newId(), "visitorId" to (req.body["visitorId"] ?: server.newId()),
                "engagementDetails" to brand["engagements"]))
        },
        server.route("POST", "messaging/ums/ws_api/account/{brand}/messaging/consumer") { req, m -> socket(m.groupValues[1], req) }
    )

    private fun ok(body: Map<String, Any?>, notifications: List<Map<String, Any?>> = emptyList()) =
        Response(200, mapOf("body" to body, "notifications" to notifications))

    private fun changes(list: List<Conversation>) = mapOf("type" to "ExConversationChange", "body" to mapOf("conversations" to list.map {
        mapOf("conversationId" to it.id, "state" to it.state, "agentId" to it.agentId, "consumerId" to it.consumerId)
    }))

    /** Whom a token names: a chat token from chat/identify (lp.<patient>.<nonce>) names its patient, whichever one it is. */
    private fun subject(token: String) = Regex("jwt:lp\\.(.+)\\.[^.]+").matchEntire(token)?.let { "patient:${it.groupValues[1]}" } ?: token

    private fun socket(brandId: String, req: Request): Response {
        val brand = brands[brandId] ?: return server.error(404, "Unknown account")
        val token = req.body["token"] as String? ?: return server.error(401, "No token")
        val consumer = consumers.getOrPut(subject(token)) { server.newId() }
        val type = req.body["type"] as String
        @Suppress("UNCHECKED_CAST")
        val body = req.body["body"] as Map<String, Any?>? ?: emptyMap()
        socketRequests += type
        @Suppress("UNCHECKED_CAST")
        val agents = brand["agents"] as List<Map<String, Any?>>
        fun open(consumerId: String) = conversations.filter { it.brandId == brandId && it.consumerId == consumerId && it.state == "OPEN" }
        return when (type) {
            "GetClock" -> ok(mapOf("currentTime" to System.currentTimeMillis()))
            "GetUserProfile" -> if (body["userType"] == "AGENT") {
                agents.firstOrNull { it["id"] == body["userId"] }?.let { ok(mapOf("userId" to it["id"], "nickname" to it["nickname"])) }
                    ?: server.error(404, "Unknown agent")
            } else ok(mapOf("userId" to consumer))
            "SubscribeExConversations" -> {
                val states = body["convState"] as List<*>
                ok(mapOf("subscriptionId" to server.newId()),
                    listOf(changes(conversations.filter { it.brandId == brandId && it.consumerId == consumer && it.state in states })))
            }
            "ConsumerRequestConversation" -> {
                if (open(consumer).isNotEmpty()) return server.error(400, "The consumer already has an open conversation")
                val agent = agents.firstOrNull()
                val conversation = Conversation(server.newId(), brandId, consumer, agent?.get("id") as String?, "OPEN")
                conversation.events += mapOf("dialogId" to conversation.id, "conversationId" to conversation.id, "sequence" to 0,
                    "originatorId" to conversation.agentId, "text" to brand["welcome_message"], "time" to System.currentTimeMillis())
                conversations += conversation
                ok(mapOf("conversationId" to conversation.id), listOf(changes(listOf(conversation))))
            }
            "SubscribeMessagingEvents" -> {
                val conversation = conversations.firstOrNull { it.id == body["conversationId"] && it.consumerId == consumer }
                    ?: return server.error(404, "Unknown conversation")
                val from = (body["fromSeq"] as Number).toInt()
                ok(emptyMap(), conversation.events.filter { it["dialogId"] == body["dialogId"] && (it["sequence"] as Int) >= from }
                    .map { mapOf("type" to "MessagingEvent", "body" to it) })
            }
            "UpdateConversationField" -> {
                val conversation = conversations.firstOrNull { it.id == body["conversationId"] } ?: return server.error(404, "Unknown conversation")
                @Suppress("UNCHECKED_CAST")
                val added = (body["conversationField"] as List<Map<String, Any?>>).firstOrNull { it["type"] == "ADD" && it["role"] == "CONSUMER" }
                    ?.get("userId") as String? ?: return server.error(400, "No consumer to add")
                if (open(added).any { it !== conversation }) {
                    return server.error(400, "Consumer step up failed.  User already has open conversation")
                }
                conversation.consumerId = added
                ok(mapOf("conversationId" to conversation.id), listOf(changes(listOf(conversation))))
            }
            else -> server.error(400, "Unknown request type $type")
        }
    }
}
