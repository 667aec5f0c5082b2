/*
 * Feeds the mixed My Meds list into a RecyclerView. getItemViewType maps each item class to a view
 * type, and onCreateViewHolder builds the matching holder for that type. onBindViewHolder casts
 * the holder back and binds it. Row actions go to the listener; onMedCardShown fires whenever a
 * medication row is attached to the window.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.mymeds.viewholders.RalvalorDisclaimerViewHolder
import com.lanrono.blinkandroid.ralvalor.mymeds.viewholders.RalvalorHeaderViewHolder
import com.lanrono.blinkandroid.ralvalor.mymeds.viewholders.RalvalorMyMedViewHolder
import com.lanrono.blinkandroid.ralvalor.mymeds.viewholders.RalvalorSwitchExpViewHolder
import com.lanrono.blinkandroid.ralvalor.mymeds.viewholders.RalvalorSystemMessageViewHolder
import ralvalor.RalvalorListItem

/** The My Meds list; each row kind has its own view holder, keyed by its layout. */
class RalvalorMyMedsAdapter(
    private val listener: (RalvalorListAction) -> Unit,
    private val onMedCardShown: (RalvalorListItem.MyMedItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<RalvalorListItem> = emptyList()

    /**
     * notifyDataSetChanged rebinds every visible row, because no diffing is done.
     */
    fun setItems(items: List<RalvalorListItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Most view types are layout ids, so onCreateViewHolder can inflate the type directly. MyMed
     * and Disclaimer rows use their holders' own type constants instead.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is RalvalorListItem.MyMedItem -> RalvalorMyMedViewHolder.type
        is RalvalorListItem.DisclaimerItem -> RalvalorDisclaimerViewHolder.type
        is RalvalorListItem.HeaderItem -> R.layout.viewholder_ralvalor_header
        is RalvalorListItem.SystemMessageItem -> R.layout.viewholder_ralvalor_system_message
        is RalvalorListItem.SwitchToEcommItem -> R.layout.viewholder_ralvalor_switch_exp
        is RalvalorListItem.MessageItem -> R.layout.viewholder_ralvalor_message
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is a layout id, so view() inflates it directly.
        fun view() = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            RalvalorMyMedViewHolder.type -> RalvalorMyMedViewHolder.getInstance(parent, listener)
            RalvalorDisclaimerViewHolder.type -> RalvalorDisclaimerViewHolder.getInstance(parent)
            R.layout.viewholder_ralvalor_header -> RalvalorHeaderViewHolder(view())
            R.layout.viewholder_ralvalor_system_message -> RalvalorSystemMessageViewHolder(view(), listener)
            R.layout.viewholder_ralvalor_switch_exp -> RalvalorSwitchExpViewHolder(view(), listener)
            else -> object : RecyclerView.ViewHolder(view()) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is RalvalorListItem.MyMedItem -> (holder as RalvalorMyMedViewHolder).bind(item)
            is RalvalorListItem.DisclaimerItem -> (holder as RalvalorDisclaimerViewHolder).bind(item)
            is RalvalorListItem.HeaderItem -> (holder as RalvalorHeaderViewHolder).bind(item)
            is RalvalorListItem.SystemMessageItem -> (holder as RalvalorSystemMessageViewHolder).bind(item)
            is RalvalorListItem.MessageItem -> (holder.itemView as TextView).text = item.text
            // No item data is bound for this row.
            RalvalorListItem.SwitchToEcommItem -> Unit
        }
    }

    /**
     * This fires again each time a row re-enters the window, so one card can be reported several
     * times while scrolling. An unbound holder has position -1, and getOrNull then yields null, so
     * nothing is reported.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val position = holder.bindingAdapterPosition
        (items.getOrNull(position) as? RalvalorListItem.MyMedItem)?.let(onMedCardShown)
    }
}
