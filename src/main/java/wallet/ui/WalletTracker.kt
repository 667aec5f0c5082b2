/*
 * Reports a screen view to TrackingUtils under the screen name "Wallet".
 */
package wallet.ui

import javax.inject.Inject
import tracking.TrackingUtils

class WalletTracker @Inject constructor(private val trackingUtils: TrackingUtils) {

    fun trackScreenView() {
        trackingUtils.trackScreen("Wallet")
    }
}
