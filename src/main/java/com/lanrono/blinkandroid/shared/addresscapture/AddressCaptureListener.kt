package com.lanrono.blinkandroid.shared.addresscapture

import v3.Address

/** Told when the address capture dialog has saved an address. */
interface AddressCaptureListener {
    fun onAddressUpdated(address: Address)
}
