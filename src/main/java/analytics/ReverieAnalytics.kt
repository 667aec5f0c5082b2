package analytics

import android.util.Log

/**
 * Ralvalor analytics events. There is no analytics server, so each event is written to the log.
 */
object ReverieAnalytics {

    private const val TAG = "ReverieAnalytics"

    fun onAttestationsSubmitted() {
        Log.i(TAG, "attestations submitted")
    }

    fun onPatientDetailsRequested() {
        Log.i(TAG, "patient details requested")
    }
}
