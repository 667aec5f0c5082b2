// Stand-in for the backend's sign-in and account routes (part of the backend stand-in, see
// BackendServer.kt): password and MFA login, MFA for a signed-in session, one-time login codes,
// sign-up, account updates and password reset. Codes are printed, since no SMS or email can go out.
package backend

import backend.BackendServer.Account
import backend.BackendServer.Response

class AuthArea(private val server: BackendServer) : BackendServer.Area {

    /** A code sent to an account, by the token it was sent under; session is the signed-in session it was asked for. */
    class SentCode(val account: Account, val code: String, val session: String? = null)

    val loginCodes = mutableMapOf<String, SentCode>()
    val mfaChallenges = mutableMapOf<String, Account>()
    val mfaCodes = mutableMapOf<String, SentCode>()
    val passwordResets = mutableListOf<String>()
    /** Emails of the accounts that sign in with a second factor, and of those whose password has expired. */
    private val mfaEmails = mutableSetOf<String>()
    private val expiredEmails = mutableSetOf<String>()
    private val random = java.security.SecureRandom()

    init {
        seedAccounts("mfa_accounts", mfaEmails)
        seedAccounts("expired_password_accounts", expiredEmails)
    }

    private fun seedAccounts(key: String, emails: MutableSet<String>) {
        @Suppress("UNCHECKED_CAST")
        ((server.data["auth"] as Map<String, Any?>?)?.get(key) as List<Map<String, Any?>>?)?.forEach {
            server.accounts += Account(server.newId(), it["email"] as String, it["password"] as String,
                it["first_name"] as String?, it["last_name"] as String?, it["dob"] as String?, it["mobile_number"] as String?)
            emails += (it["email"] as String).lowercase()
        }
    }

    override val routes = listOf(
        server.route("POST", "v3/user/account/login") { req, _ ->
            val account = server.accounts.firstOrNull {
                it.email.equals(req.body["email"] as String?, ignoreCase = true) && it.password == req.body["password"]
            } ?: return@route server.error(401, "The email or password is incorrect.")
            if (account.email!!.lowercase() in expiredEmails) {
                return@route fail(403, "expired_password", "Your password has expired. Reset it to sign in.")
            }
            if (account.email!!.lowercase() in mfaEmails) {
                val challenge = server.newId().also { mfaChallenges[it] = account }
                return@route fail(403, "mfa_challenge", "Verify it's you to sign in.", "challenge" to challenge)
            }
            val session = server.startSession(account)
            Response(200, mapOf("result" to server.userJson(account, session)), session)
        },
        server.route("POST", "v2/user/account/otp/login/send") { req, _ ->
            val mobile = digits(req.body["mobile_number"])
            val account = server.accounts.firstOrNull { !it.isGuest && mobile.isNotEmpty() && digits(it.mobileNumber) == mobile }
                ?: return@route server.error(404, "No account uses this mobile number.")
            val token = server.newId()
            loginCodes[token] = SentCode(account, newCode("one-time login code for $mobile"))
            Response(200, mapOf("result" to mapOf("value" to token)))
        },
        server.route("POST", "v2/user/account/otp/login/verify") { req, _ ->
            val sent = loginCodes[req.body["tid"] as String?]
            if (sent == null || sent.code != req.body["otp_code"] || digits(sent.account.mobileNumber) != digits(req.body["mobile_number"])) {
                return@route server.error(401, "The code is incorrect.")
            }
            loginCodes.remove(req.body["tid"])
            val session = server.startSession(sent.account)
            Response(200, mapOf("result" to accountJson(sent.account)), session)
        },
        // uuid is a sign-in's challenge, or the user id of the signed-in (non-guest) session's account.
        server.route("POST", "v2/user/account/verify") { req, _ ->
            val uuid = req.body["uuid"] as String?
            val signedIn = req.session?.takeIf { uuid !in mfaChallenges && server.sessions[it]?.run { !isGuest && userId == uuid } == true }
            val account = mfaChallenges[uuid] ?: signedIn?.let(server.sessions::get)
                ?: return@route server.error(404, "This sign-in has expired. Please sign in again.")
            val channel = if (req.body["auth_type"] == "sms") "phone ${account.mobileNumber}" else "email ${account.email}"
            val transaction = server.newId()
            mfaCodes[transaction] = SentCode(account, newCode("verification code for $channel"), signedIn)
            Response(200, mapOf("transaction_id" to transaction))
        },
        // A checked code marks the account as having passed MFA; a sign-in's starts its session.
        server.route("PUT", "v2/user/account/verify") { req, _ ->
            val sent = mfaCodes[req.body["transaction_id"] as String?]?.takeIf { it.session == null || it.session == req.session }
            if (sent == null || sent.code != req.body["code"]) return@route server.error(401, "The code is incorrect.")
            mfaCodes.remove(req.body["transaction_id"])
            mfaChallenges.values.removeAll { it === sent.account }
            server.profile.profileOf(sent.account)["mfa_verified"] = true
            val session = sent.session ?: server.startSession(sent.account)
            Response(200, mapOf("result" to server.userJson(sent.account, session)), session.takeIf { sent.session == null })
        },
        server.route("POST", "account/password_reset") { req, _ ->
            val email = req.body["email"] as String?
            server.accounts.firstOrNull { !it.isGuest && it.email.equals(email, ignoreCase = true) }
                ?: return@route server.error(404, "No account uses this email.")
            passwordResets += email!!
            println("[backend] password reset link sent to $email")
            Response(200, emptyMap<String, Any>())
        },
        server.route("POST", "v2/user/account/signup") { req, _ ->
            val email = (req.body["email"] as String?)?.trim()
            val password = req.body["password"] as String?
            val errors = mutableMapOf<String, String>()
            when {
                email == null || !EMAIL.matches(email) -> errors["email"] = "Enter a valid email address."
                server.accounts.any { it.email.equals(email, ignoreCase = true) } -> errors["email"] = "An account already uses this email."
            }
            if (password == null || password.length < 8 || password.none(Char::isLetter) || password.none(Char::isDigit)) {
                errors["password"] = "Use at least 8 characters with a letter and a number."
            }
            if (errors.isNotEmpty()) return@route fail(422, "validation", "Please check the form.", "errors" to errors)
            val account = Account(server.newId(), email, password).also { server.accounts += it }
            val session = server.startSession(account)
            Response(200, mapOf("result" to accountJson(account)), session)
        },
    )

    private fun accountJson(account: Account) = server.accountJson(account)

    private fun fail(status: Int, code: String, message: String, vararg extra: Pair<String, Any>) =
        Response(status, mapOf("error" to mapOf("code" to code, "message" to message, *extra)))

    private fun newCode(what: String): String =
        String.format("%06d", random.nextInt(1_000_000)).also { println("[backend] $what: $it") }

    /** The 10 digits of a phone number (a leading country code 1 dropped). */
    private fun digits(value: Any?): String = (value as String?).orEmpty().filter(Char::isDigit).let {
        if (it.length == 11 && it.startsWith("1")) it.drop(1) else it
    }

    private companion object {
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]{2,}$")
    }
}
