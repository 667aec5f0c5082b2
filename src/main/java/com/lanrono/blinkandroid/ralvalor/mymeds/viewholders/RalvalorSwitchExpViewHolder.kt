/*
 * Holds a list row whose one button reports SwitchExpToEcommClicked to the event listener; the
 * click handler is wired once at construction, so binding needs no per-item state.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds.viewholders

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.ralvalor.mymeds.RalvalorListAction

class RalvalorSwitchExpViewHolder(view: View, eventListener: (RalvalorListAction) -> Unit) :
    RecyclerView.ViewHolder(view) {
    init {
        view.findViewById<Button>(ViewIds.switchToEcommButton).setOnClickListener {
            eventListener(RalvalorListAction.SwitchExpToEcommClicked)
        }
    }
}
