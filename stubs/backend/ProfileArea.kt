// Stand-in for the backend's account extras (part of the backend stand-in, see BackendServer.kt):
// password change, profile patches, the patient profile (medical form), the patient's attestations and their authorization forms, the
// allergen / medical condition / drug look-ups, invite stats and the wallet. Seeded under "profile"
// in seed.json; every answer is computed from that seed and what the app has sent since.
package backend

import backend.BackendServer.Account
import backend.BackendServer.Request
import backend.BackendServer.Response

class ProfileArea(private val server: BackendServer) : BackendServer.Area {

    /** Profile fields that BackendServer.Account doesn't hold, by user id. */
    val profiles = mutableMapOf<String, MutableMap<String, Any?>>()
    /** The medical form's answers by user id. */
    val patientProfiles = mutableMapOf<String, Map<String, Any?>>()
    /** Per user id: attestation id to (has agreed, form result id). */
    val agreements = mutableMapOf<String, MutableMap<String, Pair<Boolean, String?>>>()

    @Suppress("UNCHECKED_CAST")
    private val seed = server.data["profile"] as Map<String, Any?>
    @Suppress("UNCHECKED_CAST")
    private fun byEmail(key: String, account: Account) = (seed[key] as Map<String, Any?>)[account.email?.lowercase()]
    @Suppress("UNCHECKED_CAST")
    private fun list(key: String) = seed[key] as List<Map<String, Any?>>

    init {
        list("accounts").forEach {
            server.accounts += Account(server.newId(), it["email"] as String, it["password"] as String,
                it["first_name"] as String?, it["last_name"] as String?, it["dob"] as String?, it["mobile_number"] as String?)
        }
    }

    /** The attestations that apply to the user (all of them unless the seed names some). */
    @Suppress("UNCHECKED_CAST")
    private fun attestationsOf(account: Account) = (byEmail("user_attestations", account) as List<String>?)
        .let { ids -> list("attestations").filter { ids == null || it["id"] in ids } }

    fun profileOf(account: Account) = profiles.getOrPut(account.userId) {
        @Suppress("UNCHECKED_CAST")
        ((byEmail("users", account) as Map<String, Any?>?) ?: emptyMap()).toMutableMap()
    }

    /** The profile part of the user answer (GET v2/user). */
    fun userFields(account: Account): Map<String, Any?> = mapOf("email" to account.email) + profileOf(account)

    override val routes = listOf(
        server.route("PATCH", "v2/user/account/password") { req, _ ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            if (account.password == null || account.password != req.body["old_password"]) {
                return@route server.error(400, "The current password is incorrect.")
            }
            val password = req.body["new_password"] as String?
            if (!validPassword(password)) return@route invalid("new_password" to PASSWORD_RULE)
            account.password = password
            Response(204, null)
        },
        server.route("PATCH", "v2/user/account") { req, _ ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            val body = req.body
            val errors = mutableListOf<Pair<String, String>>()
            if ("mobile_number" in body && digits(body["mobile_number"]).length != 10) errors += "mobile_number" to "Enter a 10-digit mobile number."
            if ("zip_code" in body && !ZIP.matches(body["zip_code"] as String? ?: "")) errors += "zip_code" to "Enter a 5-digit ZIP code."
            if ("gender" in body && body["gender"] !in listOf("MALE", "FEMALE")) errors += "gender" to "Choose a gender."
            if ("first_name" in body && (body["first_name"] as String?).isNullOrBlank()) errors += "first_name" to "Enter your first name."
            if ("last_name" in body && (body["last_name"] as String?).isNullOrBlank()) errors += "last_name" to "Enter your last name."
            if ("dob" in body && runCatching { java.time.LocalDate.parse(body["dob"] as String).isBefore(java.time.LocalDate.now()) }.getOrNull() != true) {
                errors += "dob" to "Enter your date of birth as YYYY-MM-DD."
            }
            if (errors.isNotEmpty()) return@route invalid(*errors.toTypedArray())
            (body["first_name"] as String?)?.let { account.firstName = it.trim() }
            (body["last_name"] as String?)?.let { account.lastName = it.trim() }
            (body["dob"] as String?)?.let { account.dob = it }
            body["mobile_number"]?.let { account.mobileNumber = digits(it) }
            val profile = profileOf(account)
            listOf("gender", "zip_code", "sms_opt_in", "med_info_opt_in").filter { it in body }.forEach { profile[it] = body[it] }
            Response(200, mapOf("result" to server.accountJson(account)))
        },
        server.route("GET", "ralvalor/api/v1/patient/attestations") { req, _ ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            val agreed = agreements[account.userId].orEmpty()
            Response(200, mapOf("attestations" to attestationsOf(account).map {
                it + mapOf("has_agreed" to (agreed[it["id"]]?.first ?: false))
            }))
        },
        server.route("PATCH", "ralvalor/api/v1/patient/attestations/{id}") { req, m ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            val attestation = attestationsOf(account).firstOrNull { it["id"] == m.groupValues[1] }
                ?: return@route server.error(404, "No such attestation.")
            val hasAgreed = req.body["has_agreed"] as Boolean? ?: false
            val formResult = req.body["form_result_id"] as String?
            val form = (attestation["content"] as String).takeIf { it.isNotEmpty() }
            if (hasAgreed && form != null && formResult != formResultId(form, account)) {
                return@route invalid("form_result_id" to "Open and complete the authorization form first.")
            }
            agreements.getOrPut(account.userId) { mutableMapOf() }[attestation["id"] as String] = hasAgreed to formResult
            Response(200, emptyMap<String, Any>())
        },
        server.route("GET", "ralvalor/api/v1/patient/authorization_forms/{form}") { req, m ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            val path = req.path + "/"
            attestationsOf(account).firstOrNull { it["content"] == path } ?: return@route server.error(404, "No such form.")
            Response(200, mapOf("result" to mapOf("id" to formResultId(m.groupValues[1], account))))
        },
        server.route("GET", "v2/user/patient_profile") { req, _ ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            Response(200, mapOf("result" to (patientProfiles[account.userId] ?: emptyMap())))
        },
        // The medical form's answers: only names (and drug ids) the look-ups above can give are kept.
        server.route("POST", "v2/user/patient_profile") { req, _ ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            @Suppress("UNCHECKED_CAST")
            fun names(key: String) = (req.body[key] as List<Any?>?).orEmpty()
            val known = { key: String -> list(key).map { it["name"] } }
            val drugIds = list("drugs").map { (it["id"] as Double).toInt() }
            @Suppress("UNCHECKED_CAST")
            val medications = names("other_medications") as List<Map<String, Any?>>
            if (!known("allergens").containsAll(names("allergies"))) return@route invalid("allergies" to "Choose allergies from the list.")
            if (!known("medical_conditions").containsAll(names("medical_conditions"))) {
                return@route invalid("medical_conditions" to "Choose conditions from the list.")
            }
            if (medications.any { (it["med_name_id"] as Double?)?.toInt() !in drugIds }) {
                return@route invalid("other_medications" to "Choose medications from the list.")
            }
            val profile = mapOf("allergies" to names("allergies"), "medical_conditions" to names("medical_conditions"),
                "other_medications" to medications)
            patientProfiles[account.userId] = profile
            Response(200, mapOf("result" to profile))
        },
        server.route("GET", "v2/allergens") { req, _ ->
            Response(200, mapOf("result" to mapOf("allergens" to search("allergens", req))))
        },
        server.route("GET", "v2/medical_conditions") { req, _ ->
            Response(200, mapOf("result" to mapOf("medical_conditions" to search("medical_conditions", req))))
        },
        server.route("GET", "v2/drugs/search/category/med_name") { req, _ ->
            Response(200, mapOf("result" to search("drugs", req).map { mapOf("med_name_id" to it["id"], "description" to it["name"]) }))
        },
        server.route("GET", "invites/stats") { req, _ ->
            val account = signedIn(req) ?: return@route server.ecomm.inviteStats(req)
            @Suppress("UNCHECKED_CAST")
            val invites = (byEmail("invites", account) as List<Map<String, Any?>>?).orEmpty()
            val joined = invites.count { it["joined"] == true }
            val code = shareCode(account)
            Response(200, mapOf(
                "invited_count" to invites.size,
                "credits_count" to joined,
                "credits" to joined * (seed["credit_per_referral"] as Double).toInt(),
                "share_code" to code,
                "invite_link" to "https://company.example/invite/$code"
            ))
        },
        server.route("GET", "v2/user/wallet") { req, _ ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            val entries = walletOf(account)
            val balance = entries.sumOf { (it["amount"] as Double) * if (it["operation"] == "debit") -1 else 1 }
            val employer = entries.filter { it["employer"] == true }.sumOf { it["amount"] as Double }
            Response(200, mapOf("result" to mapOf(
                "available_balance" to mapOf("amount" to balance),
                "current_balance" to mapOf("amount" to balance),
                "employer_credits" to mapOf("amount" to employer)
            )))
        },
        server.route("GET", "v2/user/wallet/activity") { req, _ ->
            val account = signedIn(req) ?: return@route server.error(401, "Not signed in.")
            val rows = walletOf(account).sortedByDescending { it["created_on"] as String }.map {
                mapOf("id" to it["id"], "message" to it["message"], "created_on" to it["created_on"],
                    "operation" to it["operation"], "amount" to mapOf("amount" to it["amount"]))
            }
            Response(200, mapOf("result" to mapOf("transactions" to rows)))
        }
    )

    private fun signedIn(req: Request): Account? = req.session?.let(server.sessions::get)?.takeIf { !it.isGuest }

    @Suppress("UNCHECKED_CAST")
    private fun walletOf(account: Account) = (byEmail("wallet", account) as List<Map<String, Any?>>?).orEmpty()

    /** Items of a seed list whose name contains the search (the app sends 3 letters or more). */
    private fun search(key: String, req: Request): List<Map<String, Any?>> {
        val query = req.query["search"].orEmpty().trim()
        if (query.isEmpty()) return emptyList()
        return list(key).filter { (it["name"] as String).contains(query, ignoreCase = true) }
            .map { mapOf("id" to (it["id"] as Double).toInt(), "name" to it["name"]) }
    }

    fun shareCode(account: Account) =
        ((account.firstName.orEmpty() + account.lastName.orEmpty()).uppercase().filter(Char::isLetter).take(6) +
            account.userId.filter(Char::isDigit).take(4).padEnd(4, '0'))

    private fun formResultId(form: String, account: Account) = "${form.trimEnd('/').substringAfterLast('/')}-${account.userId}"

    private fun invalid(vararg errors: Pair<String, String>) =
        Response(422, mapOf("error" to mapOf("code" to "validation", "message" to "Please check the form.", "errors" to errors.toMap())))

    private fun validPassword(password: String?) =
        password != null && password.length >= 8 && password.any(Char::isLetter) && password.any(Char::isDigit)

    private fun digits(value: Any?): String = (value as String?).orEmpty().filter(Char::isDigit).let {
        if (it.length == 11 && it.startsWith("1")) it.drop(1) else it
    }

    private companion object {
        const val PASSWORD_RULE = "Use at least 8 characters with a letter and a number."
        val ZIP = Regex("^\\d{5}(-\\d{4})?$")
    }
}
