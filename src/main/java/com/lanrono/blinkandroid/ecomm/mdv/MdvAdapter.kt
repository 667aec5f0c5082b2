/*
 * Turns the list of MdvSection rows into view holders for the pricing screen. Each section kind
 * maps to its view holder's layout id, which serves as the view type, so creation and binding pick
 * the same holder. The callbacks given at construction are passed into the holders that raise
 * them.
 */
package com.lanrono.blinkandroid.ecomm.mdv

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.core.data.pricing.NetworkBasePrice
import mdv.viewholders.LocalPickupViewHolder
import mdv.viewholders.MoreInfoViewHolder
import mdv.viewholders.SetLocationViewHolder
import pricing.PriceCategory

/** The pricing rows: set location, one local pickup row per pharmacy price, more info. */
class MdvAdapter(
    private val sections: List<MdvSection>,
    private val onAddToCart: (NetworkBasePrice, PriceCategory) -> Unit,
    private val onSetLocation: () -> Unit,
    private val onMoreInfo: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = sections.size

    override fun getItemViewType(position: Int) = when (sections[position]) {
        is MdvSection.LocalPickup -> LocalPickupViewHolder.getLayoutId()
        is MdvSection.SetLocation -> SetLocationViewHolder.getLayoutId()
        // MoreInfo is an object, so it is matched by equality rather than by type.
        MdvSection.MoreInfo -> MoreInfoViewHolder.getLayoutId()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // Only onAddToCart, onSetLocation and onMoreInfo are wired here; the other callback slots
        // get empty lambdas.
        LocalPickupViewHolder.getLayoutId() -> LocalPickupViewHolder.create(
            parent.context, parent, onAddToCart, {}, onSetLocation, {}, {}, { onMoreInfo() }
        )
        SetLocationViewHolder.getLayoutId() -> SetLocationViewHolder.create(parent.context, parent, onSetLocation)
        else -> MoreInfoViewHolder.create(parent.context, parent, onMoreInfo)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val section = sections[position]) {
            is MdvSection.LocalPickup -> (holder as LocalPickupViewHolder).bind(section)
            is MdvSection.SetLocation -> (holder as SetLocationViewHolder).bind(section)
            // The more-info row carries no data, so nothing is bound.
            MdvSection.MoreInfo -> Unit
        }
    }
}
