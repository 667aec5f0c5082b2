/*
 * Binds the total row of the order details list. The cost string is always shown. The card's last
 * four digits and card image appear only when last4 is present, and otherwise both are hidden.
 */
package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import helpers.CardImageResources
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R

class OrderTotalViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView) {

    fun bind(total: OrderDetailItem.Total) {
        containerView.findViewById<TextView>(ViewIds.totalPrice).text = total.cost

        // last4 alone decides whether card details show; cardType is read only in this branch, so
        // it is never used when last4 is null.
        if (total.last4 != null) {
            containerView.findViewById<TextView>(ViewIds.cardLast4).show()
            // last4 fills the cc_last_four string resource as its format argument; the digits are
            // not altered here.
            containerView.findViewById<TextView>(ViewIds.cardLast4).text = containerView.context.
                getString(R.string.cc_last_four, total.last4)
            containerView.findViewById<ImageView>(ViewIds.cardImage).show()
            containerView.findViewById<ImageView>(ViewIds.cardImage)
                .setImageResource(CardImageResources.resourceFor(total.cardType))
        } else {
            // Both views are hidden explicitly, because a recycled holder may still show card
            // details from an earlier bind.
            containerView.findViewById<TextView>(ViewIds.cardLast4).hide()
            containerView.findViewById<ImageView>(ViewIds.cardImage).hide()
        }
    }
}
