/*
 * Binds one fulfillment row of the order details list. Name and cost arrive as ready-made strings
 * and go straight into their TextViews. The cancellation line is driven by the item's
 * CancellationStatus: Cancelled shows either a plain cancelled text or a refund message, Refunded
 * shows a refunded text, and null hides the line.
 */
package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import currency.CurrencyFormatter

class OrderFulfillmentViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView) {

    fun bind(fulfillment: OrderDetailItem.Fulfillment) {
        containerView.findViewById<TextView>(ViewIds.fulfillmentName).text = fulfillment.fulfillmentType
        containerView.findViewById<TextView>(ViewIds.fulfillmentPrice).text = fulfillment.cost

        val context = containerView.context
        // Every branch sets the line's visibility, because RecyclerView reuses holders and a row
        // would otherwise keep the previous row's cancellation text.
        fulfillment.cancellationStatus.let { status ->
            when (status) {
                is CancellationStatus.Cancelled -> {
                    containerView.findViewById<TextView>(ViewIds.cancellationText).show()
                    containerView.findViewById<TextView>(ViewIds.cancellationText).text = when (status.price) {
                        // A price of 0 means no refund amount, e.g. price 0 shows the plain
                        // cancelled string while price 500 shows the refund string with
                        // CurrencyFormatter.format(500) inserted.
                        0 -> context.getString(R.string.order_status_cancelled)
                        else -> context.getString(R.string.order_cancelled_with_refund, CurrencyFormatter.format(status.price))
                    }
                }
                CancellationStatus.Refunded -> {
                    containerView.findViewById<TextView>(ViewIds.cancellationText).show()
                    containerView.findViewById<TextView>(ViewIds.cancellationText).text = context.getString(R.string.order_status_refunded)
                }
                // No cancellation status hides the line instead of leaving it blank, so it takes
                // no space in the row.
                null -> {
                    containerView.findViewById<TextView>(ViewIds.cancellationText).hide()
                }
            }
        }
    }
}
