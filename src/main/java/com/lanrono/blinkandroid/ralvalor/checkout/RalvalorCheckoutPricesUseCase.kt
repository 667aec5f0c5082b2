package com.lanrono.blinkandroid.ralvalor.checkout

import app.ralvalor.CheckoutDataStore
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorItem
import javax.inject.Inject

/** Prices of the order being checked out: item prices are in cents, the total in dollars. */
class RalvalorCheckoutPricesUseCase @Inject constructor(private val checkoutDataStore: CheckoutDataStore) {

    class Summary(val total: Double)

    /** Calls back once for each priced item of the order. */
    fun calculatePrices(onItem: (RalvalorItem) -> Unit) {
        checkoutDataStore.orderItems.orEmpty().filter { it.detail.price != null }.forEach(onItem)
    }

    fun getSummary(): Summary =
        Summary((checkoutDataStore.orderItems.orEmpty().sumOf { it.detail.price ?: 0 } +
            (checkoutDataStore.deliveryCost?.toInt() ?: 0)) / 100.0)

    /** Nothing to pay, so no card is needed. */
    fun shouldNotShowPaymentSection(): Boolean = getSummary().total == 0.0
}
