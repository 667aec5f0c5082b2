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
