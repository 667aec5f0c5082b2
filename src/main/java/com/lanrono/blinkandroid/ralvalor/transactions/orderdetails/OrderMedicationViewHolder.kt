/*
 * Binds one medication row of the order details list. Name, description and price are already
 * strings and are set as they are, and boxWarning is passed to the BlackBoxView. The cancellation
 * line uses the same rules as the fulfillment row. A Cancelled status with a zero price shows a
 * plain cancelled text, and any other price shows a refund message built with CurrencyFormatter.
 * Refunded shows refunded text, and null hides the line.
 */
package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.widgets.ralvalor.BlackBoxView
import currency.CurrencyFormatter

class OrderMedicationViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView) {

    fun bind(medication: OrderDetailItem.Medication) {
        containerView.findViewById<TextView>(ViewIds.itemName).text = medication.name
        containerView.findViewById<TextView>(ViewIds.itemDescription).text = medication.description
        containerView.findViewById<TextView>(ViewIds.itemPrice).text = medication.price
        // boxWarning is handed over unchanged; how the view shows or hides it is left to
        // BlackBoxView.
        containerView.findViewById<BlackBoxView>(ViewIds.blackBoxView).setWarning(medication.boxWarning)

        val context = containerView.context
        // Each branch sets visibility as well as text, since a recycled holder may still show a
        // status from a medication bound earlier.
        medication.cancellationStatus.let { status ->
            when (status) {
                is CancellationStatus.Cancelled -> {
                    containerView.findViewById<TextView>(ViewIds.cancellationText).show()
                    containerView.findViewById<TextView>(ViewIds.cancellationText).text = when (status.price) {
                        // Example: Cancelled(price = 0) gives the plain cancelled string, while a
                        // non-zero price is formatted by CurrencyFormatter and inserted into the
                        // refund string.
                        0 -> context.getString(R.string.order_status_cancelled)
                        else -> context.getString(R.string.order_cancelled_with_refund, CurrencyFormatter.format(status.price))
                    }
                }
                CancellationStatus.Refunded -> {
                    containerView.findViewById<TextView>(ViewIds.cancellationText).show()
                    containerView.findViewById<TextView>(ViewIds.cancellationText).text = context.getString(R.string.order_status_refunded)
                }
                // Hiding rather than clearing the text keeps a row with no status free of an empty
                // line.
                null -> {
                    containerView.findViewById<TextView>(ViewIds.cancellationText).hide()
                }
            }
        }
    }
}
