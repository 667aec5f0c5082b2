/*
 * Holds one MFA method row. create inflates the item layout and wraps it in its binding, and bind
 * sets the MfaItem as the binding's item variable.
 */
package com.lanrono.blinkandroid.shared.mfa.method

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding
import com.lanrono.blinkandroid.bpp.R
import mfa.MfaListItem

class ItemViewHolder(private val binding: ItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(mfaItem: MfaListItem.MfaItem) {
        binding.item = mfaItem
        // Runs the binding immediately, so a recycled row shows the new item before it is measured
        // and laid out.
        binding.executePendingBindings()
    }

    companion object {

        @LayoutRes
        fun getLayoutId() = R.layout.viewholder_mfa_item

        fun create(parent: ViewGroup): ItemViewHolder {
            return ItemViewHolder(
                ItemBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(getLayoutId(), parent, false)
                )
            )
        }
    }
}
