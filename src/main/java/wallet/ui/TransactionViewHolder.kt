/*
 * Inflates the wallet transaction row layout, wraps it in its generated binding, and pushes each
 * WalletTransaction into that binding's item variable.
 */
package wallet.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ViewholderWalletTransactionBinding
import com.lanrono.blinkandroid.bpp.R

class TransactionViewHolder(
    private val binding: ViewholderWalletTransactionBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WalletTransaction) {
        binding.item = item
        // Applies the binding right away so that a recycled row shows the new item before it is
        // drawn, rather than the previous one.
        binding.executePendingBindings()
    }

    companion object {

        fun create(parent: ViewGroup): TransactionViewHolder {
            val binding = ViewholderWalletTransactionBinding.bind(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.viewholder_wallet_transaction, parent, false)
            )
            return TransactionViewHolder(binding)
        }
    }
}
