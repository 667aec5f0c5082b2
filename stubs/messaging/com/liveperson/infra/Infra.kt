// Stand-in for the LivePerson messaging SDK (not served by any registry): its infrastructure singleton and
// in-process broadcast receiver, written from the calls in app/task.
package com.liveperson.infra

import android.content.Context
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's infrastructure: [e] is the application context, [d] the analytics switch. */
class h_2 {
    private var context: Context? = null
    private val analytics = Analytics()

    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    fun e(): Context = context!!

    fun d(): Analytics = analytics

    /** Whether the SDK sends its usage analytics; [o] switches it. */
    class Analytics {
        var enabled = true
            private set

        fun o(enabled: Boolean) {
            this.enabled = enabled
        }
    }

    companion object {
        @JvmField
        val instance = h_2()
    }
}

/** A receiver of in-process broadcasts for one action, built with [b_2]; [e] unregisters it. */
class n_2 private constructor(private val action: String, private val callback: Callback) {

    fun interface Callback {
        fun onBroadcastReceived(context: Context?, intent: Intent)
    }

    fun e() {
        receivers.remove(this)
    }

    class b_2 {
        private var action: String? = null

        fun b(action: String): b_2 = apply { this.action = action }

        fun c(callback: Callback): n_2 = n_2(action!!, callback).also { receivers += it }
    }

    companion object {
        private val receivers = CopyOnWriteArrayList<n_2>()

        /** Hands [intent] to every receiver registered for its action, on the calling thread. */
        fun deliver(intent: Intent) {
            val context = runCatching { h_2.instance.e() }.getOrNull()
            receivers.filter { it.action == intent.action }.forEach { it.callback.onBroadcastReceived(context, intent) }
        }
    }
}
