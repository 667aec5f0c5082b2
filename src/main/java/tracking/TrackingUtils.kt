package tracking

import android.content.Context
import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Analytics. There is no analytics server, so each event is written to the log under the tag
 * "Tracking".
 */
@Singleton
class TrackingUtils @Inject constructor() {

    fun initialize(context: Context, apiKey: String) {
        log("initialize: ${context.packageName}")
    }

    fun setSessionId(sessionId: String) {
        log("session id: $sessionId")
    }

    fun updateLoggedInState(loggedIn: Boolean) {
        log("logged in: $loggedIn")
    }

    fun trackUserSession(
        userId: String?,
        firstName: String?,
        lastName: String?,
        dateOfBirthSeconds: Long,
        dateOfBirth: String
    ) {
        log("user session: id=$userId, name=$firstName $lastName, dob=$dateOfBirth ($dateOfBirthSeconds)")
    }

    fun trackEvent(eventName: String) {
        log("event: $eventName")
    }

    fun trackEvent(eventName: String, properties: Map<String, Any?>) {
        log("event: $eventName $properties")
    }

    fun trackScreen(screenName: String) {
        log("screen: $screenName")
    }

    fun trackPageVisit(pageName: String) {
        log("page visit: $pageName")
    }

    fun trackCartChange(medId: String) {
        log("cart change: $medId")
    }

    fun trackSignUpCompleted(isNewAccount: Boolean) {
        log("sign up completed: new account=$isNewAccount")
    }

    private fun log(message: String) {
        Log.i(TAG, message)
    }

    private companion object {
        const val TAG = "Tracking"
    }
}
