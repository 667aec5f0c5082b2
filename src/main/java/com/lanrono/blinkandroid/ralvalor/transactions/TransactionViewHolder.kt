/*
 * Shows one non-open order as a list row: product names, date, total, card icon and the card's
 * last four digits. The adapter builds the holder with a tap callback, and onBind stores the order
 * so the click listener set once in init reports whichever order the row shows now.
 */
package com.lanrono.blinkandroid.ralvalor.transactions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import helpers.formatDate
import helpers.iconResource

class TransactionViewHolder(
    val containerView: View,
    val listener: ((RalvalorOrder) -> Unit)?
) : RecyclerView.ViewHolder(containerView) {

    var order: RalvalorOrder? = null

    init {
        // A tap before any bind finds order null, and the labelled return skips the callback.
        containerView.setOnClickListener { listener?.invoke(order ?: return@setOnClickListener) }
    }

    fun onBind(order: RalvalorOrder) {
        this.order = order
        containerView.findViewById<TextView>(ViewIds.itemsText).text = order.items.joinToString(", ") { it.product.name }
        containerView.findViewById<TextView>(ViewIds.dateText).text = formatDate(order.createdAt)
        // The total is divided by 100 before formatting, so 1250 becomes 12.5.
        val price = order.total.toFloat() / 100
        containerView.findViewById<TextView>(ViewIds.priceText).text =
            itemView.context.getString(R.string.price_format_double, price)
        // first() throws NoSuchElementException when stripeCharges is empty, so each bound order
        // needs at least one charge.
        containerView.findViewById<ImageView>(ViewIds.cardIcon)
            .setImageResource(iconResource(order.stripeCharges.first().brand))
        containerView.findViewById<TextView>(ViewIds.lastFourText).text =
            order.stripeCharges.first().last4?.let { itemView.context.getString(R.string.credit_card_last_four, it) }
    }
}
