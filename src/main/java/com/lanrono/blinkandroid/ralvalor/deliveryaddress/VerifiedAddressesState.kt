package com.lanrono.blinkandroid.ralvalor.deliveryaddress

import model.Address

/**
 * loadData() fills address2 from the submitted address's state().
 */
data class VerifiedAddressesState(
    val addresses: List<Address>,
    val address2: String?
)
