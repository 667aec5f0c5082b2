// Stand-in for the app's backend server (which does not exist here): a small HTTP server on
// 127.0.0.1 with in-memory state, seeded from seed.json, serving the endpoints of api/service that
// the app calls. Tests and the start command start it.
package backend

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID

class BackendServer(private val port: Int = PORT, seed: File = File(SEED_FILE)) {

    class Account(
        val userId: String,
        var email: String? = null,
        var password: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var dob: String? = null,
        var mobileNumber: String? = null,
        val isGuest: Boolean = email == null
    )

    class Request(val method: String, val path: String, val query: Map<String, String>, val body: Map<String, Any?>, val session: String?,
                  val raw: String = "")

    class Response(val status: Int, val body: Any?, val setSession: String? = null)

    val moshi: Moshi = Moshi.Builder().build()
    private val jsonMap = moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    private val jsonAny = moshi.adapter(Any::class.java)
    private var server: HttpServer? = null

    val accounts = mutableListOf<Account>()
    val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    val sessions = mutableMapOf<String, Account>()
    var appVersion: Map<String, Any?>
    private val settings: Map<String, Any?>
    /** The whole seed file; each area's routes read their own keys from it. */
    val data: Map<String, Any?> = jsonMap.fromJson(seed.readText())!!

    init {
        @Suppress("UNCHECKED_CAST")
        (data["accounts"] as List<Map<String, Any?>>).forEach {
            accounts += Account(newId(), it["email"] as String, it["password"] as String, it["first_name"] as String?,
                it["last_name"] as String?, it["dob"] as String?, it["mobile_number"] as String?)
        }
        @Suppress("UNCHECKED_CAST")
        appVersion = data["app_version"] as Map<String, Any?>
        @Suppress("UNCHECKED_CAST")
        settings = data["settings"] as Map<String, Any?>
    }

    /** An area of the backend (its state and routes), each in its own file beside this one. */
    interface Area {
        val routes: List<Pair<Regex, (Request, MatchResult) -> Response>>
    }

    /** The areas, by name for the tests; each area file adds its line here. */
    val orders = OrdersArea(this)
    val onboarding = OnboardingArea(this)
    val messaging = MessagingArea(this)
    val checkout = CheckoutArea(this)
    val auth = AuthArea(this)
    val profile = ProfileArea(this)
    val ralvalor = RalvalorArea(this)
    val ecomm = EcommArea(this)
    val surveys = SurveyArea(this)
    private val areas: List<Area> by lazy { listOf<Area>(orders, onboarding, messaging, checkout, auth, profile, ralvalor, ecomm, surveys) }

    /** An area's route comes before a core route of the same path (the auth area's login adds MFA). */
    private val routes by lazy { areas.flatMap { it.routes } + coreRoutes }

    private val coreRoutes: List<Pair<Regex, (Request, MatchResult) -> Response>> = listOf(
        route("POST", "v2/user/account/signup/phantom") { _, _ ->
            val guest = Account(newId()).also { accounts += it }
            val session = startSession(guest)
            Response(200, mapOf("result" to accountJson(guest)), session)
        },
        route("POST", "v3/user/account/login") { req, _ ->
            val account = accounts.firstOrNull {
                it.email.equals(req.body["email"] as String?, ignoreCase = true) && it.password == req.body["password"]
            } ?: return@route error(401, "The email or password is incorrect.")
            val session = startSession(account)
            Response(200, mapOf("result" to userJson(account, session)), session)
        },
        route("GET", "v2/user") { req, _ ->
            val account = req.session?.let(sessions::get) ?: return@route error(401, "Not signed in.")
            Response(200, mapOf("result" to userJson(account, req.session)))
        },
        route("POST", "v2/user/account/logout") { req, _ ->
            req.session?.let(sessions::remove)
            Response(204, null)
        },
        route("GET", "settings") { _, _ -> Response(200, mapOf("settings" to settings, "app_version" to appVersion)) }
    )

    fun start(): BackendServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun sessionOf(email: String): Account? = sessions.values.firstOrNull { it.email == email }

    private fun handle(exchange: HttpExchange) {
        // An encoded slash (%2F) stays inside its segment, as on a web server: it separates no path.
        val path = java.net.URI(exchange.requestURI.rawPath.replace("%2F", "%252F", ignoreCase = true)).path.trim('/')
        val query = exchange.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        } ?: emptyMap()
        val bodyText = exchange.requestBody.readBytes().decodeToString()
        val body = if (bodyText.isBlank() || !bodyText.trimStart().startsWith("{")) emptyMap() else jsonMap.fromJson(bodyText) ?: emptyMap()
        val session = exchange.requestHeaders["Cookie"]?.flatMap { it.split(';') }
            ?.map { it.trim() }?.firstOrNull { it.startsWith("$COOKIE=") }?.substringAfter('=')
        val request = Request(exchange.requestMethod, path, query, body, session, bodyText)
        requests += "${request.method} $path"
        val response = synchronized(this) {
            routes.firstNotNullOfOrNull { (pattern, handler) ->
                pattern.matchEntire("${request.method} $path")?.let { handler(request, it) }
            } ?: error(404, "No route for ${request.method} /$path")
        }
        response.setSession?.let { exchange.responseHeaders.add("Set-Cookie", "$COOKIE=$it; Path=/") }
        val bytes = response.body?.let { it as? ByteArray ?: jsonAny.toJson(it).toByteArray() }
        exchange.responseHeaders.add("Content-Type", if (response.body is ByteArray) "application/pdf" else "application/json")
        exchange.sendResponseHeaders(response.status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
    }

    fun route(method: String, path: String, handler: (Request, MatchResult) -> Response) =
        Regex("$method ${path.replace(Regex("\\{[a-z_]+\\}"), "([^/]+)")}") to handler

    fun error(status: Int, message: String) = Response(status, mapOf("error" to mapOf("message" to message)))

    fun startSession(account: Account): String = UUID.randomUUID().toString().also { sessions[it] = account }

    fun accountJson(account: Account) = mapOf(
        "user_id" to account.userId, "is_guest" to account.isGuest,
        "first_name" to account.firstName, "last_name" to account.lastName, "dob" to account.dob
    )

    fun userJson(account: Account, session: String?) = accountJson(account) + mapOf(
        "mobile_number" to account.mobileNumber, "is_primary" to !account.isGuest,
        "session" to mapOf("session_id" to session), "flag" to ralvalor.livePersonFlag(account)
    ) + profile.userFields(account)

    fun newId() = UUID.randomUUID().toString()

    companion object {
        const val PORT = 18080
        const val SEED_FILE = "stubs/backend/seed.json"
        private const val COOKIE = "blink_session"
    }
}
