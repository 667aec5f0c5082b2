/*
 * Renders PharmacyListItem rows: headers and medications go to their own view holders, and help
 * items go to a plain TextView holder defined here. Layout ids act as view types, so the when in
 * onCreateViewHolder must match getItemViewType. The listener is handed to the medication holder
 * and is called with a help item's action when that item is tapped.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R

/** The pharmacy tab's list: the purchase header, the medications, then the help links. */
class PharmacyAdapter(
    private val items: List<PharmacyListItem>,
    private val listener: (PharmacyLinkAction) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the inflated view itself, which must be a TextView because onCreateViewHolder casts
     * the layout's root.
     */
    class HelpItemViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is PharmacyListItem.Header -> PharmacyMedicationHeaderViewHolder.LAYOUT
        is PharmacyListItem.MedicationItem -> PharmacyMedicationViewHolder.LAYOUT
        is PharmacyListItem.HelpItem -> R.layout.viewholder_pharmacy_help
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        PharmacyMedicationHeaderViewHolder.LAYOUT -> PharmacyMedicationHeaderViewHolder.create(parent)
        PharmacyMedicationViewHolder.LAYOUT -> PharmacyMedicationViewHolder.create(parent, listener)
        else -> HelpItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is PharmacyListItem.Header -> (holder as PharmacyMedicationHeaderViewHolder).bindItem(item)
            is PharmacyListItem.MedicationItem -> (holder as PharmacyMedicationViewHolder).bindItem(item)
            is PharmacyListItem.HelpItem -> (holder as HelpItemViewHolder).text.apply {
                setText(item.title)
                // The listener is set on each bind so that a recycled view fires the action of its
                // current item.
                setOnClickListener { listener(item.action) }
            }
        }
    }
}
