// Stand-in for the LivePerson messaging SDK (not served by any registry): its HTTP requests to the discovery
// (CSDS) and AC-CDN services, over plain HTTP to the messaging stand-in on 127.0.0.1. Certificate pinning
// is checked against the key the server names at /messaging/tls/certificate (standing in for the TLS
// handshake): a pinned request to a server whose key is not pinned fails with SSLPeerUnverifiedException.
package http

import com.liveperson.infra.f_2
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import javax.net.ssl.SSLPeerUnverifiedException

object LpHttp {
    private val executor = Executors.newCachedThreadPool { Thread(it, "lp-network").apply { isDaemon = true } }

    /** Runs [call] on a network thread and hands its result or error to [callback]. */
    fun <T> enqueue(callback: f_2<T, Exception>, call: () -> T) {
        executor.execute {
            val result = try {
                call()
            } catch (e: Exception) {
                callback.onError(e)
                return@execute
            }
            callback.onSuccess(result)
        }
    }

    /** Sends one request and returns the body; a status of 400 or more throws with the server's message. */
    fun request(method: String, url: String, body: String? = null, pins: List<String> = emptyList()): String {
        if (pins.isNotEmpty()) checkPin(url, pins)
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val status = connection.responseCode
            val text = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes().decodeToString() }.orEmpty()
            if (status >= 400) {
                val message = runCatching { JSONObject(text).getJSONObject("error").getString("message") }.getOrNull()
                throw IOException(message ?: "HTTP $status")
            }
            return text
        } finally {
            connection.disconnect()
        }
    }

    private fun checkPin(url: String, pins: List<String>) {
        val server = URL(url).let { URL(it.protocol, it.host, it.port, "/messaging/tls/certificate") }
        val pin = JSONObject(request("GET", server.toString())).getString("pin")
        if (pin !in pins) throw SSLPeerUnverifiedException("Certificate pinning failure: $pin is not pinned for ${URL(url).host}")
    }
}

/** Domain discovery: the brand's service name to domain map. [url] holds %1$s for the brand id. */
class CsdsRequest(
    private val url: String,
    private val accountId: String,
    private val certificates: List<String>,
    private val callback: f_2<HashMap<String, String>, Exception>
) {
    fun execute() = LpHttp.enqueue(callback) {
        val uris = JSONObject(LpHttp.request("GET", String.format(url, accountId), pins = certificates)).getJSONArray("baseURIs")
        HashMap<String, String>().apply {
            for (i in 0 until uris.length()) uris.getJSONObject(i).let { put(it.getString("service"), it.getString("baseURI")) }
        }
    }
}

/** The brand's connector list (a JSON array) from the AC-CDN. */
class AcCdnConnectorsRequest(
    private val domain: String?,
    private val accountId: String,
    private val certificates: List<String>,
    private val callback: f_2<String, Exception>
) {
    fun execute() = LpHttp.enqueue(callback) {
        LpHttp.request("GET", "http://$domain/api/account/$accountId/configuration/le-connectors/all-connectors", pins = certificates)
    }
}
