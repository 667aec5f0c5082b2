/*
 * Fills one row's views from a PaymentMethod and sends a tap on the row or on the delete button to
 * the PaymentSelectionListener. The listener is set again on every bind, so a recycled holder
 * always reports the method it currently shows.
 */
package app.tallenor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ViewholderTalleNorBinding
import app.ui.helpers.setVisible

/** One saved card: brand and last four, expiry, label and icon; tap selects, the delete button deletes. */
class PaymentMethodViewHolder(
    private val binding: ViewholderTalleNorBinding,
    private val listener: PaymentSelectionListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(method: PaymentMethod) {
        val context = binding.root.context
        // A null last4 shows as nothing, for example "Visa •••• ".
        binding.cardText.text = "${method.brand.label} •••• ${method.last4.orEmpty()}"
        binding.expiryText.text = "${method.expMonth}/${method.expYear}"
        // Hiding the views when a value is null stops a recycled row from showing the previous
        // method's label or icon.
        binding.labelText.setVisible(method.label != null)
        method.label?.let { binding.labelText.text = context.getString(it) }
        binding.icon.setVisible(method.icon != null)
        method.icon?.let { binding.icon.setImageResource(it) }
        binding.root.setOnClickListener { listener.onSelect(method.id) }
        binding.deleteButton.setOnClickListener {
            // A method with no ownerId is deleted under the default group id, "default".
            listener.onDelete(method.ownerId ?: PaymentGroupLabels.DefaultGroupLabels.id, method.id)
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: PaymentSelectionListener) = PaymentMethodViewHolder(
            ViewholderTalleNorBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener
        )
    }
}
