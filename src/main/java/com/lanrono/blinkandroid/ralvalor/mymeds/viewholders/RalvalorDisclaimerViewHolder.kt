/*
 * Shows a disclaimer row in a RecyclerView. getInstance inflates the binding without attaching it
 * to the parent, type supplies the layout id used as the view type, and bind copies the item's
 * text into the view.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ViewholderInsuranceDisclaimerBinding
import ralvalor.RalvalorListItem.DisclaimerItem
import com.lanrono.blinkandroid.bpp.R

internal class RalvalorDisclaimerViewHolder(val binding: ViewholderInsuranceDisclaimerBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(disclaimerItem: DisclaimerItem) {
        binding.disclaimerText.text = disclaimerItem.text
    }

    companion object {
        val type = R.layout.viewholder_insurance_disclaimer

        fun getInstance(parent: ViewGroup): RalvalorDisclaimerViewHolder {
            return RalvalorDisclaimerViewHolder(
                ViewholderInsuranceDisclaimerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
