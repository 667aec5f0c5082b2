/*
 * Each subclass is one row type, which OrderDetailsAdapter maps to its own layout. Prices and
 * costs are text already formatted for display, and Total carries the card's last four digits and
 * type when known.
 */
package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import com.lanrono.blinkandroid.core.ralvalor.common.BoxWarning

/** The rows of the order details list. */
sealed class OrderDetailItem {
    class Medication(
        val name: String,
        val description: String,
        val price: String,
        val boxWarning: BoxWarning?,
        val cancellationStatus: CancellationStatus?
    ) : OrderDetailItem()

    class Fulfillment(
        val fulfillmentType: String,
        val cost: String,
        val cancellationStatus: CancellationStatus?
    ) : OrderDetailItem()

    class Total(val cost: String, val last4: String?, val cardType: String?) : OrderDetailItem()
}
