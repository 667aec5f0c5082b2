/*
 * Checks Google Play services through GoogleApiAvailability and reports any problem by throwing
 * instead of returning a value, so callers must catch both exception types.
 */
package playservices

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

object PlayServicesHelper {

    /** Throws when Google Play services are missing: repairable when the user can fix it. */
    fun ensureAvailable(activity: Activity) {
        val availability = GoogleApiAvailability.getInstance()
        val code = availability.isGooglePlayServicesAvailable(activity)
        if (code == ConnectionResult.SUCCESS) return
        // getErrorResolutionIntent can return null. In that case even a user-resolvable code falls
        // through to GooglePlayServicesNotAvailableException.
        val repair = availability.getErrorResolutionIntent(activity, code, null)
        if (availability.isUserResolvableError(code) && repair != null) {
            throw GooglePlayServicesRepairableException(code, "Google Play services need an update", repair)
        }
        throw GooglePlayServicesNotAvailableException(code)
    }
}
