/*
 * Keeps its own copy of the orders and binds each one to a TransactionViewHolder inflated from
 * list_item_order. setData replaces the whole list, stores the tap callback and redraws every row
 * with notifyDataSetChanged.
 */
package com.lanrono.blinkandroid.ralvalor.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder

internal class TransactionsAdapter : RecyclerView.Adapter<TransactionViewHolder>() {

    private val data = mutableListOf<RalvalorOrder>()
    /**
     * Each holder captures this value when it is created, so holders that already exist keep the
     * callback they were built with.
     */
    private var listener: ((RalvalorOrder) -> Unit)? = null

    override fun getItemCount(): Int = data.size

    fun setData(list: List<RalvalorOrder>, orderListener: ((RalvalorOrder) -> Unit)) {
        // Clearing and then adding copies the entries, so later changes to the caller's list do
        // not reach the adapter.
        data.clear()
        data.addAll(list)
        this.listener = orderListener
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.onBind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        return TransactionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_order, parent, false),
            listener
        )
    }
}
