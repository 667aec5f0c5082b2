// Part of the backend stand-in (see BackendServer.kt): the Ralvalor (prescription side) endpoints of
// api/service/RalvalorApi.kt and OrderApi's ecomm order list. Prescriptions (each may carry its own
// system message), system messages and ecomm orders per patient come from seed.json ("ralvalor");
// open orders, price and Rx requests and dismissals are kept in memory.
package backend

import backend.BackendServer.Request
import backend.BackendServer.Response

class RalvalorArea(private val server: BackendServer) : BackendServer.Area {

    class Item(val id: String, val prescription: Map<String, Any?>, val option: Map<String, Any?>, var autoRefill: Boolean? = null)

    /** A patient's order: open while it is the cart, then placed by checkout with its terms, signatures and card. */
    class Order(val id: String, val accountId: String, val items: MutableList<Item> = mutableListOf(), var state: String = "open",
                var attestations: List<Map<String, Any?>> = emptyList(), var signatures: List<String> = emptyList(),
                var card: CheckoutArea.Card? = null)

    @Suppress("UNCHECKED_CAST")
    private val patients = (server.data["ralvalor"] as Map<String, Any?>)["patients"] as List<Map<String, Any?>>

    val orders = mutableMapOf<String, Order>()
    val priceRequests = mutableListOf<String>()
    val rxRequests = mutableListOf<String>()
    val dismissed = mutableSetOf<String>()
    val cancelledItems = mutableListOf<String>()

    /** The seeded patient of the account's email, else the onboarding patient whose exit token the account mapped. */
    private fun patient(accountId: String?): Map<String, Any?>? {
        val email = server.accounts.firstOrNull { it.userId == accountId }?.email ?: return null
        return patients.firstOrNull { (it["email"] as String).equals(email, ignoreCase = true) }
            ?: server.onboarding.patients.firstOrNull { it.account?.userId == accountId }?.ralvalor
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(map: Map<String, Any?>?, key: String) = map?.get(key) as List<Map<String, Any?>>? ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private fun options(rx: Map<String, Any?>) = list(rx, "purchase_options")

    @Suppress("UNCHECKED_CAST")
    private fun prescriptionJson(rx: Map<String, Any?>, accountId: String): Map<String, Any?> {
        val osOrderId = (rx["medication"] as Map<String, Any?>)["rx_os_order_id"]
        val requested = osOrderId in priceRequests
        // An auto-refill status, and the selected option's enrollment, last as long as the prescription's auto-refill.
        val refill = server.orders.autoRefills[rx["id"]]?.takeIf { it["account_id"] == accountId }
        val refillGone = ((rx["status"] as Map<String, Any?>?)?.get("action_cta") as Map<String, Any?>?)?.get("action") == "manage_refills" &&
            refill == null
        val status = if (requested) mapOf("color" to "#FFF8E1", "header" to "Price requested",
            "additional_info" to "We will let you know when the pharmacy sends a price.") else rx["status"].takeUnless { refillGone }
        return rx + mapOf(
            "selected_purchase_option" to (options(rx).firstOrNull { it["is_default"] == true } ?: options(rx).firstOrNull())
                ?.let { option -> refill?.let { option + ("auto_refill_enrollment" to mapOf("enrollment_id" to it["enrollment_id"])) } ?: option },
            "status" to status,
            "system_message" to rxMessage(rx),
            "order" to orders.values.filter { it.accountId == accountId }.firstNotNullOfOrNull { order ->
                order.items.firstOrNull { it.prescription === rx }?.let { mapOf("order_id" to order.id, "item_id" to it.id) }
            }
        )
    }

    /** A prescription's own message: answered once its Rx was requested, gone once dismissed. */
    @Suppress("UNCHECKED_CAST")
    private fun rxMessage(rx: Map<String, Any?>) = (rx["system_message"] as Map<String, Any?>?)
        ?.let { if (it["id"] in rxRequests) rxAnswer(it) else it }?.takeIf { it["id"] !in dismissed }

    private fun rxAnswer(message: Map<String, Any?>) = mapOf("id" to "${message["id"]}.sent",
        "header" to mapOf("text" to "Request sent"),
        "lines" to listOf("We asked your prescriber for: ${(message["header"] as Map<*, *>?)?.get("text")}"))

    private fun messages(accountId: String) =
        list(patient(accountId), "system_messages").filter { it["id"] !in dismissed && it["id"] !in rxRequests }

    fun openOrder(accountId: String) =
        orders.values.firstOrNull { it.accountId == accountId && it.state == "open" } ?: Order(server.newId(), accountId).also { orders[it.id] = it }

    @Suppress("UNCHECKED_CAST")
    fun orderJson(order: Order) = mapOf(
        "id" to order.id, "status" to "ok", "state" to order.state,
        "total" to order.items.sumOf { (it.option["price_in_cents"] as Number).toInt() },
        "items" to order.items.map { item ->
            val medication = item.prescription["medication"] as Map<String, Any?>
            mapOf(
                "id" to item.id,
                "medication" to mapOf("rx_os_id" to item.prescription["rx_os_prescription_id"]),
                "prescription_details" to mapOf("prescription_id" to item.prescription["prescription_id"]),
                "product" to mapOf("name" to medication["name"]),
                "detail" to mapOf("id" to item.prescription["id"], "name" to medication["name"],
                    "price" to item.option["price_in_cents"], "rx_os_prescription_id" to item.prescription["rx_os_prescription_id"]),
                "prices" to options(item.prescription).map { mapOf("id" to it["price_id"], "key" to it["id"]) }
            )
        },
        "fulfillment_option" to mapOf("id" to "delivery", "method" to mapOf("code" to "delivery"), "isRequired" to true,
            "isSelected" to true, "phoneNumber" to order.items.firstNotNullOfOrNull { (it.prescription["pharmacy"] as Map<*, *>?)?.get("phone_number") })
    )

    private fun order(id: String) = orders[id]

    /** The user flag the server sends: whether this patient chats through LivePerson. */
    fun livePersonFlag(account: BackendServer.Account) =
        patients.any { (it["email"] as String).equals(account.email, ignoreCase = true) && it["live_person"] == true }

    val chatTokens = mutableListOf<String>()

    override val routes: List<Pair<Regex, (Request, MatchResult) -> Response>> = listOf(
        server.route("GET", "ralvalor/api/v2/patients/prescriptions") { req, _ ->
            val patient = patient(req.query["blink_account_id"]) ?: return@route server.error(404, "Patient not found.")
            Response(200, mapOf("prescriptions" to list(patient, "prescriptions").map { prescriptionJson(it, req.query["blink_account_id"]!!) }))
        },
        server.route("GET", "ralvalor/api/v1/patients/{id}") { _, m ->
            val patient = patient(m.groupValues[1]) ?: return@route server.error(404, "Patient not found.")
            Response(200, mapOf("address" to patient["address"]))
        },
        server.route("POST", "ralvalor/api/v2/oms/orders/{id}/items") { req, m ->
            val order = order(m.groupValues[1]) ?: return@route server.error(404, "Order not found.")
            val rx = list(patient(order.accountId), "prescriptions").firstOrNull { it["id"] == req.body["prescription_id"] }
                ?: return@route server.error(400, "Unknown prescription.")
            val option = options(rx).firstOrNull { (it["price_id"] as Number?)?.toInt() == (req.body["price_id"] as Number?)?.toInt() }
                ?: return@route server.error(400, "Unknown price.")
            if (order.items.any { it.prescription === rx }) return@route server.error(400, "Already in the cart.")
            order.items += Item(server.newId(), rx, option)
            Response(200, orderJson(order))
        },
        server.route("DELETE", "ralvalor/api/v1/oms/orders/{id}/items/{item}") { _, m ->
            val order = order(m.groupValues[1]) ?: return@route server.error(404, "Order not found.")
            if (!order.items.removeIf { it.id == m.groupValues[2] }) return@route server.error(404, "Item not found.")
            Response(204, null)
        },
        server.route("PUT", "ralvalor/api/v1/oms/orders/{id}/items/{item}/select_price") { req, m ->
            val order = order(m.groupValues[1]) ?: return@route server.error(404, "Order not found.")
            val index = order.items.indexOfFirst { it.id == m.groupValues[2] }
            if (index < 0) return@route server.error(404, "Item not found.")
            val item = order.items[index]
            val option = options(item.prescription).firstOrNull {
                (it["price_id"] as Number?)?.toInt() == (req.body["price_id"] as Number?)?.toInt()
            } ?: return@route server.error(400, "Unknown price.")
            order.items[index] = Item(item.id, item.prescription, option)
            Response(200, orderJson(order))
        },
        server.route("POST", "ralvalor/api/v1/oms/orders/{id}/items/{item}/cancel_item") { _, m ->
            val order = order(m.groupValues[1]) ?: return@route server.error(404, "Order not found.")
            if (!order.items.removeIf { it.id == m.groupValues[2] }) return@route server.error(404, "Item not found.")
            cancelledItems += m.groupValues[2]
            Response(204, null)
        },
        server.route("GET", "ralvalor/api/v1/patients/{id}/system_messages") { _, m ->
            patient(m.groupValues[1]) ?: return@route server.error(404, "Patient not found.")
            Response(200, mapOf("system_messages" to mapOf("primary_messages" to messages(m.groupValues[1]))))
        },
        server.route("POST", "ralvalor/api/v1/system_messages/handle_cta/{id}/dismiss") { _, m ->
            dismissed += m.groupValues[1]
            Response(204, null)
        },
        server.route("POST", "ralvalor/api/v1/system_messages/handle_cta/{id}/request_rx") { _, m ->
            @Suppress("UNCHECKED_CAST")
            val message = patients.flatMap { patient -> list(patient, "system_messages") +
                list(patient, "prescriptions").mapNotNull { it["system_message"] as Map<String, Any?>? } }
                .firstOrNull { it["id"] == m.groupValues[1] } ?: return@route server.error(404, "Message not found.")
            rxRequests += m.groupValues[1]
            Response(200, mapOf("system_message" to rxAnswer(message)))
        },
        server.route("PUT", "ralvalor/api/v2/patients/prescriptions/request_price") { req, _ ->
            patient(req.body["blink_account_id"] as String?) ?: return@route server.error(404, "Patient not found.")
            priceRequests += req.body["rx_os_order_id"] as String
            Response(200, emptyMap<String, Any?>())
        },
        server.route("GET", "ralvalor/api/chat/identify") { req, _ ->
            val account = req.session?.let(server.sessions::get) ?: return@route server.error(401, "Not signed in.")
            val token = "lp.${account.userId}.${server.newId()}".also { chatTokens += it }
            Response(200, mapOf("result" to mapOf("token" to token)))
        }
    )

    /** The patient's open order, the cart My Meds fills and checkout buys (GET …/open_order, served by the checkout area). */
    fun openOrderResponse(accountId: String): Response =
        patient(accountId)?.let { Response(200, orderJson(openOrder(accountId))) } ?: server.error(404, "Patient not found.")

    /** The patient's seeded ecomm orders (GET v2/orders, served by the ecomm area, lists them after its own). */
    fun ecommOrders(userId: String?): List<Map<String, Any?>> = list(patient(userId), "ecomm_orders")
}
