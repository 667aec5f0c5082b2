// Stand-in for the LivePerson messaging SDK (not served by any registry): its per-account key-value store (kept in memory).
package storage

import java.util.concurrent.ConcurrentHashMap

class KeyValueStore private constructor() {
    private val values = ConcurrentHashMap<String, String>()

    fun store(key: String, accountId: String, value: String) {
        values["$accountId/$key"] = value
    }

    fun get(key: String, accountId: String): String? = values["$accountId/$key"]

    companion object {
        private val instance = KeyValueStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
