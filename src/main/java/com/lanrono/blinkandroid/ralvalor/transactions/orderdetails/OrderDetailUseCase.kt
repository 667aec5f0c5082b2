package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import currency.CurrencyFormatter

/** Turns a placed order into the rows of the order details list: its medications, then the total. */
object OrderDetailUseCase {
    fun convertRalvalorOrder(order: RalvalorOrder): List<OrderDetailItem> {
        val medications = order.items.map {
            OrderDetailItem.Medication(
                name = it.product.name,
                description = it.detail.name,
                price = CurrencyFormatter.format(it.detail.price),
                boxWarning = null,
                cancellationStatus = null
            )
        }
        val charge = order.stripeCharges.firstOrNull()
        return medications + OrderDetailItem.Total(CurrencyFormatter.format(order.total), charge?.last4, charge?.brand)
    }
}
