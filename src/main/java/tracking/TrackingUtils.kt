/*
 * Every public method ends in the private log helper, so each call becomes one info line under the
 * tag "Tracking". The trackEvent overloads and the track, trackAction and trackPayClick shortcuts
 * reduce to either the name-only form or the properties-map form. No state is kept between calls,
 * so the methods need no order, and initialize only logs the context's package name.
 */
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
        // Both forms of the date of birth share one line: the text first, then the seconds in
        // parentheses.
        log("user session: id=$userId, name=$firstName $lastName, dob=$dateOfBirth ($dateOfBirthSeconds)")
    }

    fun trackEvent(eventName: String) {
        log("event: $eventName")
    }

    /** An interaction: what was done (e.g. "Clicked") to which target of which type. */
    fun trackEvent(eventName: String, targetName: String, targetType: String, category: String?) =
        trackEvent(eventName, mapOf("targetName" to targetName, "targetType" to targetType, "category" to category))

    /**
     * The map is printed with its toString, so trackEvent("Tap", "Pay", "button", null) logs
     * "event: Tap {targetName=Pay, targetType=button, category=null}", and a null value shows as
     * null.
     */
    fun trackEvent(eventName: String, properties: Map<String, Any?>) {
        log("event: $eventName $properties")
    }

    /** An event with one property. */
    fun trackEvent(eventName: String, propertyName: String, propertyValue: String) {
        // Goes through the map form, so the log reads "event: name {propertyName=propertyValue}".
        trackEvent(eventName, mapOf(propertyName to propertyValue))
    }

    fun trackScreen(screenName: String) {
        log("screen: $screenName")
    }

    fun trackPageVisit(pageName: String) {
        log("page visit: $pageName")
    }

    /**
     * track, and trackAction below, log exactly what trackEvent logs, so the log cannot tell which
     * one was called.
     */
    fun track(eventName: String) = trackEvent(eventName)

    fun track(eventName: String, properties: Map<String, Any?>) = trackEvent(eventName, properties)

    fun trackAction(eventName: String, properties: Map<String, Any?>) = trackEvent(eventName, properties)

    /**
     * The "error:" prefix, instead of "event:", is the only thing that sets these lines apart from
     * events.
     */
    fun trackError(eventName: String, properties: Map<String, Any?>) {
        log("error: $eventName $properties")
    }

    fun trackSignUp(userId: String?, marketingOptIn: Boolean, medNameOptIn: Boolean) {
        log("sign up: $userId marketing=$marketingOptIn medNames=$medNameOptIn")
    }

    /**
     * A null medId stays in the map and is logged as med_id=null.
     */
    fun trackPayClick(medId: String?) = trackEvent("Pay Clicked", mapOf("med_id" to medId))

    fun trackCartChange(medId: String) {
        log("cart change: $medId")
    }

    fun trackSignUpCompleted(isNewAccount: Boolean) {
        log("sign up completed: new account=$isNewAccount")
    }

    fun trackCapture(captureName: String) {
        log("capture: $captureName")
    }

    fun identifyUser(userId: String, isPetConnectUser: Boolean, isSmsOptedIn: Boolean) {
        log("identify: id=$userId, pet connect=$isPetConnectUser, sms opt-in=$isSmsOptedIn")
    }

    /**
     * This is the single output of the class, so a change here changes every analytics line.
     */
    private fun log(message: String) {
        Log.i(TAG, message)
    }

    private companion object {
        const val TAG = "Tracking"
    }
}
