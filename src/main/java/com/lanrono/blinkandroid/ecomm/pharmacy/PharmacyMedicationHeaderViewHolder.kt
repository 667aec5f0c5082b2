/*
 * Holds the header row of the pharmacy list. Its Factory inflates the row layout without attaching
 * it to the parent, and bindItem fills the tooltip with a plural string chosen by the medication
 * count.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.viewholder_pharmacy_medication_header.*

class PharmacyMedicationHeaderViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    companion object Factory {

        val LAYOUT: Int
            @LayoutRes
            get() = R.layout.viewholder_pharmacy_medication_header

        fun create(parent: ViewGroup) = PharmacyMedicationHeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(LAYOUT, parent, false)
        )

    }

    fun bindItem(item: PharmacyListItem.Header) {
        // The count both selects the plural form and fills its format argument, so count 1 gives
        // the singular text showing 1.
        headerTooltipText.text =
            containerView.context.resources.getQuantityString(
                R.plurals.blink_card_tooltip_purchase,
                item.count,
                item.count
            )
    }

}
