/*
 * Holds a header row of the MFA method list. create inflates the header layout for the parent
 * without attaching it, and bind hands a HeaderItem to the data binding.
 */
package com.lanrono.blinkandroid.shared.mfa.method

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HeaderBinding
import com.lanrono.blinkandroid.bpp.R
import mfa.MfaListItem

class HeaderViewHolder(private val binding: HeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: MfaListItem.HeaderItem) {
        binding.header = item
        // Applies the binding now rather than on the next frame, so the row is laid out with the
        // new header's content.
        binding.executePendingBindings()
    }

    companion object {

        @LayoutRes
        fun getLayoutId() = R.layout.viewholder_mfa_header

        fun create(parent: ViewGroup): HeaderViewHolder {
            return HeaderViewHolder(
                HeaderBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(getLayoutId(), parent, false)
                )
            )
        }
    }
}
