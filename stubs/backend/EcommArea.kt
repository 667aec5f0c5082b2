// Stand-in for the ecomm part of the app's backend: drug search, the user's location, card prices of
// the pharmacies near it, the ecomm cart, its purchase and the resulting orders. Seeded from the
// "ecomm" key of seed.json; all state is in memory.
package backend

import backend.BackendServer.Request
import backend.BackendServer.Response
import kotlin.math.roundToLong

@Suppress("UNCHECKED_CAST")
class EcommArea(private val server: BackendServer) : BackendServer.Area {

    private val seed = server.data["ecomm"] as Map<String, Any?>
    private val drugs = seed["drugs"] as List<Map<String, Any?>>
    private val zips = seed["zips"] as Map<String, Map<String, Any?>>
    private val pharmacies = seed["pharmacies"] as List<Map<String, Any?>>

    class Item(val id: String, val drug: Map<String, Any?>, var pharmacy: Map<String, Any?>, val quantity: Any?,
               var selected: Boolean = true, var type: String? = "standard")
    class Cart(val items: MutableList<Item> = mutableListOf(), var pharmacy: Map<String, Any?>? = null)

    /** Per session: the ZIP code the user set, the cart; per user: the orders. */
    val locations = mutableMapOf<String?, String>()
    val carts = mutableMapOf<String?, Cart>()
    val orders = mutableMapOf<String?, MutableList<Map<String, Any?>>>()

    /** The user ids that signed up with each invite code. */
    val invitedBy = mutableMapOf<String, MutableList<String>>()

    /** Invite stats of a user without an account (GET invites/stats, served by the profile area, asks here for them). */
    fun inviteStats(req: Request): Response {
        val code = inviteCode(req)
        val invited = invitedBy[code].orEmpty()
        return Response(200, mapOf("invited_count" to invited.size, "invite_link" to "https://blink.example/invite/$code",
            "credits" to invited.size * 5, "share_code" to code, "credits_count" to invited.size))
    }

    /** A signed-in user's code is their profile's share code. */
    private fun inviteCode(req: Request) = req.session?.let(server.sessions::get)?.takeIf { !it.isGuest }?.let(server.profile::shareCode)
        ?: (userOf(req) ?: "GUEST").filter { it.isLetterOrDigit() }.take(6).uppercase()

    private fun userOf(req: Request) = req.session?.let { server.sessions[it]?.userId }
    private fun summary(d: Map<String, Any?>) = mapOf("code" to d["code"], "form" to d["form"], "name" to d["name"], "description" to d["description"])
    private fun money(cents: Long) = "$%d.%02d".format(cents / 100, cents % 100)
    private fun cents(drug: Map<String, Any?>, pharmacy: Map<String, Any?>) =
        ((drug["base_price"] as Double) * (pharmacy["factor"] as Double) * 100).roundToLong()
    private fun address(p: Map<String, Any?>) = "${p["line1"]}, ${p["city"]}, ${p["state"]} ${p["zip"]}"

    /** The card pharmacies in the ZIP code's area (same first three digits). */
    private fun near(zip: String?) = pharmacies.filter { it["delivery"] != true && zip != null && (it["zip"] as String).take(3) == zip.take(3) }

    private fun locationJson(zip: String) = zips[zip]!!.let {
        mapOf("zip_code" to zip, "city" to it["city"], "state" to it["state"], "display_text" to "${it["city"]}, ${it["state"]} $zip",
            "pharmacy_count" to near(zip).size, "max_pharmacy_count" to pharmacies.count { p -> p["delivery"] != true })
    }

    private fun priceJson(drug: Map<String, Any?>, p: Map<String, Any?>) = mapOf("display_price" to money(cents(drug, p)),
        "price_id" to "${drug["code"]}@${p["id"]}", "med_id" to drug["code"], "pharmacy_id" to p["id"])

    private fun cartJson(cart: Cart) = mapOf(
        "items" to cart.items.map {
            mapOf("id" to it.id, "med_id" to it.drug["code"], "name" to it.drug["name"], "price_id" to "${it.drug["code"]}@${it.pharmacy["id"]}",
                "quantity" to it.quantity, "display_price" to money(cents(it.drug, it.pharmacy)), "type" to it.type,
                "selected" to it.selected, "included" to true, "confirmed" to true, "subscription" to false)
        },
        "valid" to cart.items.isNotEmpty(),
        "pharmacy" to cart.pharmacy?.let { mapOf("member_pharmacy_id" to it["id"], "name" to it["name"]) },
        "total" to money(cart.items.filter { it.selected }.sumOf { cents(it.drug, it.pharmacy) })
    )

    /** The cart a request's items make, or an error response: unknown prices, or prices at two pharmacies (409). */
    private fun stage(req: Request, checkConflict: Boolean = true): Any {
        val lines = req.body["order_items"] as List<Map<String, Any?>>? ?: emptyList()
        val chosen = (req.body["member_pharmacy_id"] as String?)?.let { id -> pharmacies.firstOrNull { it["id"] == id } }
        val items = lines.map { line ->
            val (code, pharmacyId) = (line["price_id"] as String? ?: "").split('@', limit = 2).let { it[0] to it.getOrNull(1) }
            val drug = drugs.firstOrNull { it["code"] == code && code == line["med_id"] }
            val pharmacy = pharmacies.firstOrNull { it["id"] == pharmacyId }
            if (drug == null || pharmacy == null) return server.error(400, "Unknown price ${line["price_id"]}.")
            Item(server.newId(), drug, pharmacy, line["quantity"], type = line["type"] as String? ?: "standard")
        }
        // Items of one pharmacy that replace the cart make that pharmacy the cart's.
        val pharmacy = items.map { it.pharmacy }.distinct().singleOrNull()?.takeIf { req.body["replace_cart"] == true }
            ?: chosen ?: items.firstOrNull()?.pharmacy
        if (checkConflict && items.any { it.pharmacy !== pharmacy }) return server.error(409, "These medications are priced at different pharmacies.")
        return Cart(items.toMutableList(), pharmacy)
    }

    private fun repriced(cart: Cart, at: Map<String, Any?>) =
        Cart(cart.items.map { Item(it.id, it.drug, at, it.quantity, it.selected, it.type) }.toMutableList(), at)

    override val routes: List<Pair<Regex, (Request, MatchResult) -> Response>> = listOf(
        server.route("GET", "v2/drugs/search/name/{name}") { _, m ->
            Response(200, mapOf("result" to drugs.filter { (it["name"] as String).contains(m.groupValues[1], true) }.map(::summary)))
        },
        server.route("GET", "v2/drugs/search/category/popular") { _, _ ->
            Response(200, mapOf("result" to drugs.filter { it["popular"] == true }.map(::summary)))
        },
        server.route("GET", "api/v2/user/location") { req, _ ->
            Response(200, mapOf("result" to (locations[req.session]?.let(::locationJson) ?: emptyMap<String, Any?>())))
        },
        server.route("GET", "api/v2/user/location/search") { req, _ ->
            val zip = req.query["zip_code"] ?: ""
            if (zip !in zips) return@route server.error(404, "We don't serve ZIP code $zip yet.")
            locations[req.session] = zip
            Response(200, mapOf("result" to locationJson(zip)))
        },
        server.route("GET", "api/v2/user/location/infer") { req, _ ->
            val lat = req.query["lat"]?.toDoubleOrNull() ?: return@route server.error(400, "No coordinates.")
            val lon = req.query["lon"]?.toDoubleOrNull() ?: return@route server.error(400, "No coordinates.")
            val zip = zips.minByOrNull { (_, z) ->
                Math.pow((z["lat"] as Double) - lat, 2.0) + Math.pow((z["lon"] as Double) - lon, 2.0)
            }!!.key
            Response(200, mapOf("result" to locationJson(zip)))
        },
        server.route("GET", "v2/user/drugs/detail/{slug}") { req, m ->
            val drug = drugs.firstOrNull { it["form"] == m.groupValues[1] } ?: return@route server.error(404, "No such drug.")
            val zip = locations[req.session]
            Response(200, mapOf("result" to mapOf(
                "slug" to drug["form"], "name" to drug["name"], "description" to drug["description"], "quantity" to drug["quantity"],
                "location" to zip?.let(::locationJson),
                "prices" to near(zip).sortedBy { cents(drug, it) }.map {
                    mapOf("pharmacy" to mapOf("id" to it["id"], "name" to it["name"], "brand" to it["brand"], "address" to address(it)),
                        "price" to priceJson(drug, it))
                })))
        },
        server.route("GET", "v2/pharmacies/mdv") { req, _ ->
            Response(200, mapOf("result" to mapOf("pharmacies" to near(locations[req.session]).map {
                mapOf("id" to it["id"], "name" to it["name"], "brand" to mapOf("name" to it["name"], "code" to it["brand"]),
                    "location" to mapOf("address" to mapOf("line1" to it["line1"], "zip" to it["zip"], "city" to it["city"], "state" to it["state"])))
            })))
        },
        server.route("GET", "v2/cart") { req, _ -> Response(200, mapOf("result" to cartJson(carts.getOrPut(req.session) { Cart() }))) },
        server.route("POST", "v2/cart/items") { req, _ ->
            val staged = stage(req)
            val cart = staged as? Cart ?: return@route staged as Response
            carts[req.session] = cart
            Response(200, mapOf("result" to cartJson(cart)))
        },
        server.route("POST", "v2/cart/comparison") { req, _ ->
            val staged = stage(req, checkConflict = false)
            val cart = staged as? Cart ?: return@route staged as Response
            val cheapest = (near(locations[req.session]).ifEmpty { pharmacies.filter { it["delivery"] != true } })
                .minByOrNull { p -> cart.items.sumOf { cents(it.drug, p) } }!!
            val delivery = pharmacies.first { it["delivery"] == true }
            Response(200, mapOf("result" to mapOf("price_comparison" to cartJson(repriced(cart, cheapest)),
                "delivery_comparison" to cartJson(repriced(cart, delivery)))))
        },
        server.route("PATCH", "v2/cart/items") { req, _ ->
            val cart = carts.getOrPut(req.session) { Cart() }
            (req.body["items"] as List<Map<String, Any?>>? ?: emptyList()).forEach { patch ->
                val item = cart.items.firstOrNull { it.id == patch["id"] } ?: return@route server.error(404, "No item ${patch["id"]}.")
                (patch["selected"] as Boolean?)?.let { item.selected = it }
                (patch["type"] as String?)?.let { item.type = it }
            }
            Response(200, mapOf("result" to cartJson(cart)))
        },
        server.route("POST", "v2/cart/pharmacy") { req, _ ->
            val pharmacy = pharmacies.firstOrNull { it["id"] == req.body["member_pharmacy_id"] } ?: return@route server.error(404, "No such pharmacy.")
            val cart = repriced(carts.getOrPut(req.session) { Cart() }, pharmacy).also { carts[req.session] = it }
            Response(200, mapOf("result" to cartJson(cart)))
        },
        server.route("POST", "cart/purchase") { req, _ ->
            val cart = carts[req.session]
            val items = cart?.items?.filter { it.selected }.orEmpty()
            if (items.isEmpty()) return@route server.error(400, "Your cart is empty.")
            if (req.body["accept_terms"] != true) return@route server.error(400, "Please accept the terms.")
            val order = mapOf("id" to "EC-" + server.newId().take(8).uppercase(), "status" to "placed", "total" to cartJson(cart!!)["total"],
                "created_at" to java.time.LocalDate.now().toString(), "pharmacy" to cart.pharmacy?.get("name"),
                "items" to items.map { mapOf("id" to it.id, "med_id" to it.drug["code"], "name" to it.drug["name"],
                    "price_id" to "${it.drug["code"]}@${it.pharmacy["id"]}", "quantity" to it.quantity) })
            orders.getOrPut(userOf(req)) { mutableListOf() }.add(0, order)
            carts.remove(req.session)
            Response(200, mapOf("order" to order))
        },
        server.route("GET", "v2/orders") { req, _ ->
            Response(200, mapOf("result" to orders[userOf(req)].orEmpty() + server.ralvalor.ecommOrders(userOf(req))))
        },
        server.route("GET", "v2/orders/{id}") { req, m ->
            orders[userOf(req)].orEmpty().firstOrNull { it["id"] == m.groupValues[1] }?.let { Response(200, mapOf("result" to it)) }
                ?: server.error(404, "No such order.")
        },
        server.route("GET", "invites/invite_code/{code}") { req, m ->
            val code = if (m.groupValues[1] == "me") inviteCode(req) else m.groupValues[1]
            Response(200, mapOf("title" to "Give \$5, get \$5", "body" to "Save on prescriptions with Blink: use my code $code."))
        },
        server.route("GET", "v2/user/my_meds") { req, _ ->
            val names = orders[userOf(req)].orEmpty().flatMap { it["items"] as List<Map<String, Any?>> }.map { it["med_id"] }.distinct()
            Response(200, mapOf("result" to drugs.filter { it["code"] in names }.map {
                mapOf("name" to it["name"], "description" to it["description"], "url" to it["url"])
            }))
        }
    )
}
