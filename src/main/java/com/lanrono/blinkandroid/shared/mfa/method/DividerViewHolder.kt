/*
 * Creates the RecyclerView holder for divider rows in the MFA method list; it inflates a fixed
 * layout and has nothing to bind.
 */
package com.lanrono.blinkandroid.shared.mfa.method

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameLayoutBinding
import com.lanrono.blinkandroid.bpp.R

class DividerViewHolder(private val binding: FrameLayoutBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * The adapter also uses this layout id as the divider's view type, so it must differ from
         * the other holders' layout ids.
         */
        @LayoutRes
        fun getLayoutId() = R.layout.viewholder_mfa_divider

        fun create(parent: ViewGroup): DividerViewHolder {
            return DividerViewHolder(
                FrameLayoutBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(getLayoutId(), parent, false)
                )
            )
        }
    }
}
