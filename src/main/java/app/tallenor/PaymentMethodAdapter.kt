/*
 * Binds a fixed list of payment methods to rows, creating each row holder through
 * PaymentMethodViewHolder.create with the shared selection listener.
 */
package app.tallenor

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PaymentMethodAdapter(
    private val items: List<PaymentMethod>,
    private val listener: PaymentSelectionListener
) : RecyclerView.Adapter<PaymentMethodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder =
        PaymentMethodViewHolder.create(parent, listener)

    override fun getItemCount() = items.size

    /**
     * The position indexes straight into items, which never changes after construction.
     */
    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) =
        holder.bind(items[position])
}
