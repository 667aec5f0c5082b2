// Part of the backend stand-in (see BackendServer.kt): the clinical-assessment surveys of the checkout.
// A survey (seed "surveys") applies to a user's open order when one of its items is the survey's drug;
// answers are kept per order and survey, and a survey is refused until every question it asks is answered
// (a yes/no question with "yes" also asks its sub-questions).
package backend

import backend.BackendServer.Request
import backend.BackendServer.Response

class SurveyArea(private val server: BackendServer) : BackendServer.Area {

    /** Answers by order id, then template id, then question id. */
    val answers = mutableMapOf<String, MutableMap<String, Map<String, String>>>()

    @Suppress("UNCHECKED_CAST")
    private val surveys = server.data["surveys"] as List<Map<String, Any?>>? ?: emptyList()

    private fun openOrder(req: Request) = req.session?.let(server.sessions::get)?.let { server.ralvalor.openOrder(it.userId) }

    private fun surveysOf(order: RalvalorArea.Order) = surveys.filter { s ->
        order.items.any { (it.prescription["medication"] as Map<*, *>)["name"].toString().contains(s["drug"] as String, ignoreCase = true) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun questions(q: Map<String, Any?>) = q["questions"] as List<Map<String, Any?>>? ?: q["sub_questions"] as List<Map<String, Any?>>? ?: emptyList()

    private fun questionJson(q: Map<String, Any?>, given: Map<String, String>): Map<String, Any?> =
        q - "sub_questions" + mapOf("answer" to given[q["id"]], "sub_questions" to questions(q).map { questionJson(it, given) })

    /** The questions a survey asks with these answers, parent before its sub-questions. */
    private fun asked(qs: List<Map<String, Any?>>, given: Map<String?, String?>): List<Map<String, Any?>> =
        qs.flatMap { q -> listOf(q) + if (given[q["id"]] == "yes") asked(questions(q), given) else emptyList() }

    private fun valid(q: Map<String, Any?>, answer: String?) =
        !answer.isNullOrBlank() && (q["type"] != "boolean" || answer in listOf("yes", "no"))

    private fun user(req: Request, m: MatchResult) = req.session?.let(server.sessions::get)?.takeIf { it.userId == m.groupValues[1] }

    override val routes: List<Pair<Regex, (Request, MatchResult) -> Response>> = listOf(
        server.route("GET", "ralvalor/api/v1/surveys") { req, _ ->
            val account = req.session?.let(server.sessions::get)
            if (account == null || account.userId != req.query["blink_account_id"]) return@route server.error(401, "Not signed in.")
            val order = openOrder(req) ?: return@route Response(200, mapOf("surveys" to emptyList<Any>()))
            Response(200, mapOf("surveys" to surveysOf(order).map { s ->
                val given = answers[order.id]?.get(s["template_id"]).orEmpty()
                mapOf("id" to s["id"], "title" to s["title"], "template_id" to s["template_id"],
                    "questions" to questions(s).map { questionJson(it, given) })
            }))
        },
        server.route("PUT", "ralvalor/api/v1/users/{id}/surveys/{template}/responses") { req, m ->
            user(req, m) ?: return@route server.error(401, "Not signed in.")
            val order = openOrder(req) ?: return@route server.error(404, "No open order.")
            val survey = surveysOf(order).firstOrNull { it["template_id"] == m.groupValues[2] }
                ?: return@route server.error(404, "No such survey.")
            @Suppress("UNCHECKED_CAST")
            val sent = (req.body["questions"] as List<Map<String, Any?>>? ?: emptyList())
                .associate { it["question_id"] as String? to it["answer"] as String? }
            val asked = asked(questions(survey), sent)
            if (asked.any { !valid(it, sent[it["id"]]) }) return@route server.error(400, "Answer every question.")
            val kept = asked.associate { it["id"] as String to sent[it["id"]]!! }
            answers.getOrPut(order.id) { mutableMapOf() }[survey["template_id"] as String] = kept
            Response(200, mapOf("answers" to kept.map { (id, answer) -> mapOf("question_id" to id, "answer" to answer) }))
        }
    )
}
