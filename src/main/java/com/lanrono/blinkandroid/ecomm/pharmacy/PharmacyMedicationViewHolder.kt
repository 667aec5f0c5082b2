/*
 * Holds one medication row, showing its name and description and remembering its url. A click
 * anywhere on the row sends a Link action with that url to the listener the adapter passed through
 * create.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.viewholder_pharmacy_medication.*

class PharmacyMedicationViewHolder(
    override val containerView: View,
    linkListener: (PharmacyLinkAction) -> Unit,
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    init {
        // Set once per holder; the url is read at click time, so a recycled holder reports the
        // item it currently shows.
        containerView.setOnClickListener { onContainerClick(linkListener, it) }
    }

    // Stays null until the first bind, and whenever the bound medication has no url; clicks then
    // do nothing.
    private var linkUrl: String? = null

    companion object Factory {

        val LAYOUT: Int
            @LayoutRes
            get() = R.layout.viewholder_pharmacy_medication

        /**
         * The parent supplies the context and layout params; it is not attached to, because
         * RecyclerView adds the view itself.
         */
        fun create(parent: ViewGroup,
                   listener: (PharmacyLinkAction) -> Unit) = PharmacyMedicationViewHolder(
            LayoutInflater.from(parent.context).inflate(LAYOUT, parent, false),
            listener,
        )

    }

    fun bindItem(item: PharmacyListItem.MedicationItem) {
        name.text = item.medication.name
        description.text = item.medication.description
        // Overwritten on every bind, so a null url clears the url of a previously bound item.
        linkUrl = item.medication.url
    }

    private fun onContainerClick(linkListener: (PharmacyLinkAction) -> Unit, view: View) {
        linkUrl?.let { linkListener(PharmacyLinkAction.Link(it)) }
    }
}
