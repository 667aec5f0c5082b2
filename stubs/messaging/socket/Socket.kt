// Stand-in for the LivePerson messaging SDK (not served by any registry): its messaging socket (UMS). The
// stand-in sends each request as one HTTP POST of {token, type, body} to the connection URL on the
// messaging stand-in; the reply carries the response body and the notifications the server pushes for it,
// which are handed to the connection's handler before the response.
package socket

import http.LpHttp
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

interface SocketResponseListener<R> {
    fun onError()
    fun onSuccess(data: R)
}

/** One request over the socket, answered with an [R]. */
abstract class BaseSocketRequest<R, T : BaseSocketRequest<R, T>>(val socketUrl: String?) {
    private var listener: SocketResponseListener<R>? = null

    abstract val type: String

    abstract fun body(): JSONObject

    abstract fun parse(body: JSONObject): R

    /** What the request itself does with its response, after the listener. */
    open fun onResponse(response: R) {}

    open fun onFailure(message: String) {}

    @Suppress("UNCHECKED_CAST")
    fun setResponseListener(listener: SocketResponseListener<R>): T {
        this.listener = listener
        return this as T
    }

    internal fun deliver(body: JSONObject) {
        val response = parse(body)
        listener?.onSuccess(response)
        onResponse(response)
    }

    internal fun fail(message: String) {
        listener?.onError()
        onFailure(message)
    }
}

class SocketManager private constructor() {
    fun interface NotificationHandler {
        fun onNotification(type: String, body: JSONObject)
    }

    private class Connection(val token: String, val handler: NotificationHandler)

    private val connections = ConcurrentHashMap<String, Connection>()
    private val executor = Executors.newCachedThreadPool { Thread(it, "lp-socket").apply { isDaemon = true } }

    /** Opens the socket at [url] for the consumer identified by [token]. */
    fun open(url: String, token: String, handler: NotificationHandler) {
        connections[url] = Connection(token, handler)
    }

    fun isOpen(url: String?) = url != null && connections.containsKey(url)

    fun send(request: BaseSocketRequest<*, *>) {
        executor.execute {
            val connection = request.socketUrl?.let { connections[it] }
            if (connection == null) {
                request.fail("The socket ${request.socketUrl} is not open")
                return@execute
            }
            val reply = try {
                val message = JSONObject().put("token", connection.token).put("type", request.type).put("body", request.body())
                JSONObject(LpHttp.request("POST", request.socketUrl!!, message.toString()))
            } catch (e: Exception) {
                request.fail(e.message ?: e.toString())
                return@execute
            }
            reply.optJSONArray("notifications")?.let { list ->
                for (i in 0 until list.length()) list.getJSONObject(i).let {
                    connection.handler.onNotification(it.getString("type"), it.getJSONObject("body"))
                }
            }
            request.deliver(reply.optJSONObject("body") ?: JSONObject())
        }
    }

    companion object {
        private val instance = SocketManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
