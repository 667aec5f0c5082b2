/*
 * Writes account-creation and verification events to the Android log under the tag "Tracking", the
 * tag TrackingUtils also uses; no other output is produced.
 */
package tracking

import android.util.Log
import javax.inject.Inject

/**
 * Account-creation analytics, written to the log like TrackingUtils.
 */
class CreateAccountTracker @Inject constructor() {

    fun trackAccountCreated(userId: String?, isGuest: Boolean?) {
        Log.i(TAG, "account created: id=$userId, guest=$isGuest")
    }

    fun trackAccountVerified(userId: String?) {
        Log.i(TAG, "account verified: id=$userId")
    }

    private companion object {
        const val TAG = "Tracking"
    }
}
