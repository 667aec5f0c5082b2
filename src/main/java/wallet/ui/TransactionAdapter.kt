/*
 * Supplies a fixed list of wallet transactions to a RecyclerView, creating each row through
 * TransactionViewHolder.create and binding the item at its adapter position.
 */
package wallet.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TransactionAdapter(
    private val items: List<WalletTransaction>
) : RecyclerView.Adapter<TransactionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        return TransactionViewHolder.create(parent)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
