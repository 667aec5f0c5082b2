/*
 * Binds each PurchaseOption to a price-option row and keeps the key of the single selected option
 * in the adapter. A tap on a selectable row updates that key, redraws every row, and then passes
 * the key to the caller.
 */
package com.lanrono.blinkandroid.ralvalor.pricingoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PurchaseOption
import databinding.ViewholderPriceOptionBinding

/** A prescription's price options; tapping a selectable one selects it and reports its key. */
class PricingOptionsAdapter(
    private val options: List<PurchaseOption>,
    private val onSelected: (String?) -> Unit
) : RecyclerView.Adapter<PricingOptionsAdapter.ViewHolder>() {

    /**
     * Null means nothing is selected; it changes through setSelectedOption, either called from
     * outside or by a tap.
     */
    private var selectedKey: String? = null

    class ViewHolder(val binding: ViewholderPriceOptionBinding) : RecyclerView.ViewHolder(binding.root)

    fun setSelectedOption(key: String?) {
        selectedKey = key
        notifyDataSetChanged()
    }

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ViewholderPriceOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.binding.apply {
            title = option.display.title
            price = option.display.priceText ?: root.context.getString(R.string.pricing_options_no_price)
            subtitle = option.display.subtitle
            footnote = option.display.footnote
            // An option with a null id is never shown as selected, even while selectedKey is also
            // null.
            root.isSelected = option.id != null && option.id == selectedKey
            if (option.display.isSelectable) {
                root.setOnClickListener {
                    setSelectedOption(option.id)
                    onSelected(option.id)
                }
            } else {
                // Removes any listener that a recycled holder kept from a selectable option it
                // showed before.
                root.setOnClickListener(null)
            }
        }
    }
}
