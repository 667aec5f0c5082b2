/*
 * Binds a header row by looking up its title TextView on each bind and setting the item's string
 * resource as its text.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ralvalor.RalvalorListItem.HeaderItem
import com.lanrono.blinkandroid.R.id as ViewIds

internal class RalvalorHeaderViewHolder(val containerView: View) :
    RecyclerView.ViewHolder(containerView) {

    fun bind(header: HeaderItem) {
        containerView.findViewById<TextView>(ViewIds.headerTitle).setText(header.titleResId)
    }
}
