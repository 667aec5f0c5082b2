/*
 * Shows a fixed list of MFA list items as dividers, headers and method rows. Each item's layout id
 * doubles as its view type. getItemViewType picks that id, onCreateViewHolder maps it back to the
 * matching holder, and onBindViewHolder casts the holder by the same item kind.
 */
package com.lanrono.blinkandroid.shared.mfa.method

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import mfa.MfaListItem

class MfaMethodAdapter(private val items: List<MfaListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when(items[position]) {
        MfaListItem.DividerItem -> DividerViewHolder.getLayoutId()
        is MfaListItem.HeaderItem -> HeaderViewHolder.getLayoutId()
        is MfaListItem.MfaItem -> ItemViewHolder.getLayoutId()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position]) {
            // Dividers carry no data, so there is nothing to bind.
            MfaListItem.DividerItem -> { }
            is MfaListItem.HeaderItem -> (holder as HeaderViewHolder).bind(items[position] as MfaListItem.HeaderItem)
            is MfaListItem.MfaItem -> (holder as ItemViewHolder).bind(items[position] as MfaListItem.MfaItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the three layout ids throws, because only getItemViewType
        // produces view types.
        return when (viewType) {
            DividerViewHolder.getLayoutId() -> DividerViewHolder.create(parent)
            HeaderViewHolder.getLayoutId() -> HeaderViewHolder.create(parent)
            ItemViewHolder.getLayoutId() -> ItemViewHolder.create(parent)
            else -> throw IllegalStateException("Unsupported view holder for MfaMethodAdapter")
        }
    }
}
