// Stand-in for the onboarding part of the app's backend (which does not exist here): verify-patient
// over the seeded patients, phone verification codes, insurance submission, and the Ralvalor
// sign-up with its exit-token mapping (its preferences PATCH goes to ProfileArea). The mapping makes
// the account that patient: RalvalorArea serves it the patient's "ralvalor" record (prescriptions...).
package backend

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.random.Random

class OnboardingArea(private val server: BackendServer) : BackendServer.Area {

    class Patient(val lastName: String, val dob: LocalDate, val phone: String, val landline: Boolean,
                  val insuranceNeeded: Boolean, val prescriptions: List<String>, var account: BackendServer.Account? = null,
                  val ralvalor: Map<String, Any?>? = null)

    /** A verified lookup: its patient, the codes sent and tried, and what was submitted for it. */
    class Lookup(val patient: Patient) {
        var code: String? = null
        var codesSent = 0
        var failedTries = 0
        var phoneVerified = false
        var insurance: Map<String, Any?>? = null
    }

    @Suppress("UNCHECKED_CAST")
    val patients = ((server.data["onboarding"] as Map<String, Any?>)["patients"] as List<Map<String, Any?>>).map {
        Patient(it["last_name"] as String, LocalDate.parse(it["dob"] as String), it["phone"] as String,
            it["line_type"] == "landline", it["insurance_needed"] == true, it["prescriptions"] as List<String>,
            server.accounts.firstOrNull { account -> account.email == it["account_email"] }, it["ralvalor"] as Map<String, Any?>?)
    }
    val lookups = mutableMapOf<String, Lookup>()

    override val routes = listOf(
        server.route("POST", "ralvalor/api/patient/verify") { req, _ ->
            val dob = parseDate(req.body["dob"] as String?)
            val phone = digits(req.body["phone"] as String?)
            val lastName = (req.body["last_name"] as String?)?.trim()
            if (dob == null || phone.length != 10 || lastName.isNullOrEmpty()) {
                return@route server.error(400, "Last name, date of birth and phone are required.")
            }
            val patient = patients.firstOrNull { it.lastName.equals(lastName, true) && it.dob == dob && it.phone == phone }
                ?: return@route BackendServer.Response(200, mapOf("result" to mapOf("success" to false)))
            when {
                patient.landline -> server.error(409, "The phone number on file is a landline.")
                patient.account != null -> BackendServer.Response(200, mapOf("result" to mapOf(
                    "success" to true, "sign_in_url" to "https://pharmacy.example/m/sign-in")))
                else -> {
                    val token = server.newId().also { lookups[it] = Lookup(patient) }
                    BackendServer.Response(200, mapOf("result" to mapOf("success" to true, "exit_token" to token,
                        "next_step" to if (patient.insuranceNeeded) "insurance_request" else "create_account")))
                }
            }
        },
        server.route("GET", "ralvalor/api/patient/verify") { req, _ ->
            val lookup = lookups[req.query["exit_token"]] ?: return@route server.error(404, "Unknown exit token.")
            if (lookup.codesSent >= MAX_CODES) return@route server.error(429, "Too many codes requested.")
            lookup.codesSent++
            lookup.code = (1..6).map { Random.nextInt(10) }.joinToString("")
            BackendServer.Response(204, null)
        },
        server.route("PUT", "ralvalor/api/patient/verify") { req, _ ->
            val lookup = lookups[req.body["exit_token"]] ?: return@route server.error(404, "Unknown exit token.")
            when {
                lookup.failedTries >= MAX_TRIES -> server.error(429, "Too many attempts.")
                lookup.code != null && req.body["code"] == lookup.code -> {
                    lookup.phoneVerified = true
                    BackendServer.Response(204, null)
                }
                else -> {
                    lookup.failedTries++
                    if (lookup.failedTries >= MAX_TRIES) server.error(429, "Too many attempts.")
                    else server.error(400, "The code is not right.")
                }
            }
        },
        server.route("POST", "ralvalor/api/patient/insurance/{exit_token}") { req, match ->
            val lookup = lookups[match.groupValues[1]] ?: return@route server.error(404, "Unknown exit token.")
            val missing = insuranceErrors(req.body)
            if (missing.isNotEmpty()) {
                return@route BackendServer.Response(400, mapOf("error" to mapOf(
                    "message" to "Check your insurance details.", "type" to "validation", "errors" to missing)))
            }
            lookup.insurance = req.body
            BackendServer.Response(204, null)
        },
        server.route("GET", "ralvalor/api/v2/exit_token/prescriptions/{exit_token}") { _, match ->
            val lookup = lookups[match.groupValues[1]] ?: return@route server.error(404, "Unknown exit token.")
            BackendServer.Response(200, mapOf("prescriptions" to lookup.patient.prescriptions.mapIndexed { i, name ->
                mapOf("id" to "${match.groupValues[1]}-$i", "prescription_id" to "${match.groupValues[1]}-$i",
                    "medication" to mapOf("name" to name))
            }))
        },
        server.route("POST", "v2/ralvalor/api/user/account/signup") { req, _ ->
            val email = (req.body["email"] as String?)?.trim()
            val password = req.body["password"] as String?
            if (email.isNullOrEmpty() || !email.contains('@') || password.isNullOrEmpty()) {
                return@route server.error(400, "An email and a password are required.")
            }
            if (server.accounts.any { it.email.equals(email, true) }) {
                return@route server.error(409, "This email is already linked to an account.")
            }
            val account = BackendServer.Account(server.newId(), email, password).also { server.accounts += it }
            BackendServer.Response(200, mapOf("result" to server.accountJson(account)), server.startSession(account))
        },
        server.route("PUT", "ralvalor/api/map_exit_token") { req, _ ->
            val account = req.session?.let(server.sessions::get) ?: return@route server.error(401, "Not signed in.")
            val lookup = lookups[req.body["exit_token"]] ?: return@route server.error(404, "Unknown exit token.")
            val owner = lookup.patient.account
            if (owner != null && owner !== account) return@route server.error(409, "The exit token belongs to another account.")
            lookup.patient.account = account
            account.lastName = lookup.patient.lastName
            account.dob = lookup.patient.dob.toString()
            account.mobileNumber = lookup.patient.phone
            BackendServer.Response(204, null)
        }
    )

    /** The fields a plan type needs and lacks; a BIN has six digits. */
    private fun insuranceErrors(body: Map<String, Any?>): Map<String, String> {
        fun blank(key: String) = (body[key] as String?).isNullOrBlank()
        val required = if (body["plan_type"] == "government") listOf("plan_name", "member_id")
        else listOf("member_id", "rx_bin", "rx_pcn", "rx_group")
        val errors = required.filter(::blank).associateWith { "This field is required." }.toMutableMap()
        if (body["plan_type"] != "government" && !blank("rx_bin") && !Regex("\\d{6}").matches(body["rx_bin"] as String)) {
            errors["rx_bin"] = "The Rx BIN has six digits."
        }
        return errors
    }

    private fun digits(phone: String?) = phone.orEmpty().filter { it.isDigit() }.let {
        if (it.length == 11 && it.startsWith("1")) it.drop(1) else it
    }

    private fun parseDate(text: String?): LocalDate? = listOf("MM/dd/yyyy", "yyyy-MM-dd").firstNotNullOfOrNull {
        runCatching { LocalDate.parse(text.orEmpty(), DateTimeFormatter.ofPattern(it)) }.getOrNull()
    }

    companion object {
        const val MAX_CODES = 3
        const val MAX_TRIES = 3
    }
}
