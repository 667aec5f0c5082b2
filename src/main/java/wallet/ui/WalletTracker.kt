package wallet.ui

import tracking.TrackingUtils

class WalletTracker(private val trackingUtils: TrackingUtils) {

    /**
     * Reports this screen under the fixed name "Wallet".
     */
    fun trackScreenView() {
        trackingUtils.trackScreen("Wallet")
    }
}
