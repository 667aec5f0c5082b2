// Stand-in for the backend's Ralvalor orders (order history, receipts) and auto-refill settings:
// state in memory, seeded from seed.json under "ralvalor_orders".
package backend

import backend.BackendServer.Request
import backend.BackendServer.Response

class OrdersArea(private val server: BackendServer) : BackendServer.Area {

    /** Every order by id, each with the account_id of its patient; checkout adds placed orders here. */
    val orders = mutableListOf<MutableMap<String, Any?>>()

    init {
        @Suppress("UNCHECKED_CAST")
        val seed = server.data["ralvalor_orders"] as Map<String, Any?>? ?: emptyMap()
        @Suppress("UNCHECKED_CAST")
        (seed["orders"] as List<Map<String, Any?>>? ?: emptyList()).forEach { order ->
            val account = server.accounts.firstOrNull { it.email == order["email"] } ?: return@forEach
            orders += (order - "email").toMutableMap().also { it["account_id"] = account.userId }
        }
    }

    /** Auto-refill settings by prescription id, each with the account_id of its patient and its enrollment_id. */
    val autoRefills = mutableMapOf<String, MutableMap<String, Any?>>()

    /** Date changes as received (med_name_id, date, reason code and content) and process-now requests. */
    val dateChanges = mutableListOf<Map<String, Any?>>()
    val processedNow = mutableListOf<String>()
    val cancelled = mutableListOf<Map<String, Any?>>()

    init {
        val today = java.time.LocalDate.now()
        @Suppress("UNCHECKED_CAST")
        val seed = server.data["ralvalor_orders"] as Map<String, Any?>? ?: emptyMap()
        @Suppress("UNCHECKED_CAST")
        (seed["auto_refills"] as List<Map<String, Any?>>? ?: emptyList()).forEach { refill ->
            val account = server.accounts.firstOrNull { it.email == refill["email"] } ?: return@forEach
            fun days(key: String) = today.plusDays((refill[key] as Number).toLong()).toString()
            autoRefills[refill["prescription_id"] as String] = mutableMapOf(
                "account_id" to account.userId, "enrollment_id" to server.newId(),
                "med_name_id" to refill["med_name_id"], "quantity" to refill["quantity"],
                "next_refill_date" to days("next_refill_in_days"),
                "original_refill_date" to refill["original_refill_in_days"]?.let { days("original_refill_in_days") },
                "expiration_date" to days("expires_in_days"), "delivery_delta" to refill["delivery_delta"],
                "change_delta" to refill["change_delta"]
            )
        }
    }

    private fun autoRefill(req: Request, accountId: String, medNameId: String) = patient(req, accountId)?.let { account ->
        autoRefills.values.firstOrNull { it["med_name_id"] == medNameId && it["account_id"] == account.userId }
    }

    /** Adds an order for account (e.g. one placed through checkout) and returns it as the app reads it. */
    fun addOrder(account: BackendServer.Account, order: Map<String, Any?>): Map<String, Any?> {
        val stored = order.toMutableMap().also { it["account_id"] = account.userId }
        orders += stored
        return stored - "account_id"
    }

    private fun patient(req: Request, accountId: String?): BackendServer.Account? =
        req.session?.let(server.sessions::get)?.takeIf { accountId == null || it.userId == accountId }

    override val routes = listOf(
        server.route("GET", "ralvalor/api/v1/oms/orders") { req, _ ->
            val account = patient(req, req.query["patient_account_id"]) ?: return@route server.error(403, "Not this patient.")
            Response(200, orders.filter { it["account_id"] == account.userId }.map { it - "account_id" })
        },
        server.route("GET", "ralvalor/api/v1/oms/receipts/{id}") { req, match ->
            val account = patient(req, null) ?: return@route server.error(401, "Not signed in.")
            val order = orders.firstOrNull { it["id"] == match.groupValues[1] && it["account_id"] == account.userId }
                ?: return@route server.error(404, "No such order.")
            Response(200, receiptPdf(order))
        },
        server.route("GET", "ralvalor/api/v1/patients/{id}/auto_refill/{rx}") { req, match ->
            val account = patient(req, match.groupValues[1]) ?: return@route server.error(403, "Not this patient.")
            val refill = autoRefills[match.groupValues[2]]?.takeIf { it["account_id"] == account.userId }
                ?: return@route server.error(404, "No auto-refill for this prescription.")
            Response(200, refill - "account_id")
        },
        server.route("PUT", "ralvalor/api/v1/patients/{id}/auto_refill/{med}/date") { req, match ->
            val refill = autoRefill(req, match.groupValues[1], match.groupValues[2])
                ?: return@route server.error(404, "No auto-refill for this medication.")
            val date = runCatching { java.time.LocalDate.parse(req.body["date"] as String) }.getOrNull()
                ?: return@route server.error(400, "A date (yyyy-MM-dd) is required.")
            if (date.isAfter(java.time.LocalDate.parse(refill["expiration_date"] as String))) {
                return@route server.error(400, "The prescription expires before that date.")
            }
            @Suppress("UNCHECKED_CAST")
            val reason = req.body["reason"] as Map<String, Any?>? ?: emptyMap()
            if (refill["original_refill_date"] == null) refill["original_refill_date"] = refill["next_refill_date"]
            refill["next_refill_date"] = date.toString()
            dateChanges += mapOf("med_name_id" to match.groupValues[2], "date" to date.toString(),
                "code" to reason["code"], "content" to reason["content"])
            if (!date.isAfter(java.time.LocalDate.now())) processedNow += match.groupValues[2]
            Response(204, null)
        },
        server.route("POST", "ralvalor/api/v1/patients/{id}/cancel_auto_refill") { req, match ->
            val medNameId = req.body["med_name_id"] as String?
            val refill = autoRefill(req, match.groupValues[1], medNameId.orEmpty())
                ?: return@route server.error(404, "No auto-refill for this medication.")
            autoRefills.values.remove(refill)
            cancelled += mapOf("med_name_id" to medNameId, "quantity" to req.body["quantity"])
            Response(204, null)
        }
    )

    @Suppress("UNCHECKED_CAST")
    private fun receiptPdf(order: Map<String, Any?>): ByteArray {
        fun money(cents: Any?) = String.format(java.util.Locale.US, "$%.2f", ((cents as? Number)?.toInt() ?: 0) / 100.0)
        val items = order["items"] as List<Map<String, Any?>>? ?: emptyList()
        val charge = (order["stripe_charges"] as List<Map<String, Any?>>?)?.firstOrNull()
        val lines = listOf("Blink Pharmacy receipt", "Order ${order["id"]}", "Date ${order["created_at"]}") +
            items.map {
                val product = it["product"] as Map<String, Any?>?
                val detail = it["detail"] as Map<String, Any?>?
                "${product?.get("name")} ${detail?.get("name")} ${money(detail?.get("price"))}"
            } + "Total ${money(order["total"])}" + listOfNotNull(charge?.let { "Paid by ${it["brand"]} ending ${it["last4"]}" })
        return pdf(lines)
    }

    /** A one-page PDF showing lines of text in Helvetica. */
    private fun pdf(lines: List<String>): ByteArray {
        val text = lines.mapIndexed { i, line ->
            val escaped = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            "BT /F1 12 Tf 50 ${750 - 18 * i} Td ($escaped) Tj ET"
        }.joinToString("\n")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
