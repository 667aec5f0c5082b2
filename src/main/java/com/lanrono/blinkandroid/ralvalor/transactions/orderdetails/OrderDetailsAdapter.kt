/*
 * Uses each row's layout resource as its view type, so a single id both picks the layout to
 * inflate and the holder to create. Binding then casts the holder to the type that matches the
 * item.
 */
package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R

/** The order details rows; the total row holds the receipt button. */
class OrderDetailsAdapter(
    private val values: List<OrderDetailItem>,
    private val onReceiptClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = values.size

    override fun getItemViewType(position: Int): Int = when (values[position]) {
        is OrderDetailItem.Medication -> R.layout.viewholder_order_detail_item
        is OrderDetailItem.Fulfillment -> R.layout.viewholder_order_detail_fulfillment
        is OrderDetailItem.Total -> R.layout.viewholder_order_detail_total
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any view type not matched above gets a total holder; getItemViewType only ever returns
        // the three layouts.
        return when (viewType) {
            R.layout.viewholder_order_detail_item -> OrderMedicationViewHolder(view)
            R.layout.viewholder_order_detail_fulfillment -> OrderFulfillmentViewHolder(view)
            else -> OrderTotalViewHolder(view).also {
                // The receipt listener is set once, when the holder is created, because it does
                // not depend on which row is bound.
                view.findViewById<android.view.View>(R.id.receiptButton).setOnClickListener { onReceiptClick() }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The when covers every subclass of the sealed class, and each cast holds because the
        // holder was created from the same item's view type.
        when (val item = values[position]) {
            is OrderDetailItem.Medication -> (holder as OrderMedicationViewHolder).bind(item)
            is OrderDetailItem.Fulfillment -> (holder as OrderFulfillmentViewHolder).bind(item)
            is OrderDetailItem.Total -> (holder as OrderTotalViewHolder).bind(item)
        }
    }
}
