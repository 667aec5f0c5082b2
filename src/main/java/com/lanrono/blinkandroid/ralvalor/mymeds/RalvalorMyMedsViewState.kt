/*
 * Holds the states the My Meds screen renders. Separate types cover the cart bar and the refill
 * details that open auto-refill.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

import ralvalor.RalvalorListItem

sealed class RalvalorMyMedsViewState {
    /**
     * The fragment does not read this flag.
     */
    data class LoadingState(val isWaitingForCheckout: Boolean = false) : RalvalorMyMedsViewState()
    /**
     * The fragment draws the cart bar from cartState and does not read hasItemsInCart.
     */
    data class PopulatedState(
        val myMeds: List<RalvalorListItem>,
        val hasItemsInCart: Boolean,
        val cartState: RalvalorCartViewState
    ) : RalvalorMyMedsViewState()
    object ErrorState : RalvalorMyMedsViewState()
    object OrderErrorState : RalvalorMyMedsViewState()
}

/** The cart bar: the number of medications and the formatted total. */
sealed class RalvalorCartViewState {
    object Empty : RalvalorCartViewState()
    data class Filled(val numItems: Int, val price: String) : RalvalorCartViewState()
}

/**
 * The fragment opens auto-refill from this data. It uses medId to find the prescription id and
 * sends 0.0 when price is null.
 */
data class RefillInfo(
    val medId: String?,
    val name: String,
    val rxOsOrderId: String?,
    val price: Double?,
    val dosage: String?,
    val lastFillDate: String?,
    val nextFillDate: String?,
    val refillsRemaining: Int?,
    val daySupply: Int?,
    val prescriber: String?,
    val pharmacyDisplayName: String?
)
