/*
 * Binds one row per AutoRefillActionData, showing its icon and label. A tap hands the row's action
 * type back to the owner through onClick, so the adapter itself takes no action.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R

/** The manage screen's action rows (icon and label); a tap reports the row's action type. */
class AutoRefillActionAdapter(
    private val data: List<AutoRefillActionData>,
    private val onClick: (AutoRefillActionType) -> Unit
) : RecyclerView.Adapter<AutoRefillActionAdapter.ActionViewHolder>() {

    /**
     * Holds no view references; onBindViewHolder looks its views up on each bind.
     */
    class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ActionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_auto_refill_action, parent, false))

    /**
     * The click listener is replaced on every bind, so a recycled row reports the type of the item
     * now bound to it, not the one it first showed.
     */
    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val action = data[position]
        holder.itemView.findViewById<ImageView>(R.id.actionIcon).setImageResource(action.icon)
        holder.itemView.findViewById<TextView>(R.id.actionLabel).setText(action.text)
        holder.itemView.setOnClickListener { onClick(action.type) }
    }
}
