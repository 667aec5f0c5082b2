package t6

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The tokens of the running session, held in memory. The timestamp is when the session began:
 * when this object was made, or the last clear.
 */
@Singleton
class BlinkSession @Inject constructor() {

    private var sessionToken: String? = null
    private var refreshToken: String? = null
    private var sessionTimestamp: Long = System.currentTimeMillis()

    fun setSessionToken(token: String?) {
        sessionToken = token
    }

    fun setRefreshToken(token: String?) {
        refreshToken = token
    }

    fun getSessionTimestamp(): Long = sessionTimestamp

    fun clear() {
        sessionToken = null
        refreshToken = null
        sessionTimestamp = System.currentTimeMillis()
    }
}
