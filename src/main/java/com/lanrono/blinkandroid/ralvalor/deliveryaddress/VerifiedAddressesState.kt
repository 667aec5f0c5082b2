package com.lanrono.blinkandroid.ralvalor.deliveryaddress

import model.Address

/**
 * loadData() fills address2 from the submitted address's apartment or suite.
 */
data class VerifiedAddressesState(
    val addresses: List<Address>,
    val address2: String?
)
