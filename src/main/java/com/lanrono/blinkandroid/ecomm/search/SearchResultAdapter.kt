/*
 * Shows the view model's current search results in a RecyclerView as drug rows and header rows.
 * Each item's layout resource id doubles as its view type, so getItemViewType and
 * onCreateViewHolder agree by switching on the same ids. When bound, a holder reads its item back
 * from the view model by position rather than being handed it. Clicks on drug rows report only the
 * adapter position to the selectionListener given in the constructor.
 */
package com.lanrono.blinkandroid.ecomm.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.lanrono.blinkandroid.databinding.ViewholderColosseumSearchHeaderBinding
import com.lanrono.blinkandroid.databinding.ViewholderMedRowBinding

import com.lanrono.blinkandroid.bpp.R

class SearchResultAdapter(private val viewModel: SearchViewModel,
                          private val selectionListener: (position: Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun notifySelection(position: Int, view: View) {
        selectionListener(position)
    }

    /**
     * The row count is the size of the current list value; a null list, or any exception while
     * reading it, gives zero rows.
     */
    override fun getItemCount(): Int {
        return try {
            viewModel.searchResults.value?.size ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * For example, a DrugItem at this position yields R.layout.viewholder_med_row, which
     * onCreateViewHolder then inflates. A null list makes the item null, so this throws instead of
     * returning a type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = viewModel.searchResults.value?.get(position)
        return when (item) {
            is SearchItem.DrugItem -> MedRowViewHolder.layoutId
            is SearchItem.HeaderItem -> HeaderViewHolder.layoutId
            null -> throw IllegalStateException("Invalid item type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MedRowViewHolder) {
            holder.bind(viewModel, position)
            // The lambda captures the position at bind time and is set again on every bind, so a
            // recycled holder reports its current position.
            holder.binding.setClickListener { view ->
                notifySelection(position, view)
            }
        } else if (holder is HeaderViewHolder) {
            holder.bind(viewModel, position)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when(viewType) {
            HeaderViewHolder.layoutId -> {
                // attachToParent is false because RecyclerView attaches the row itself; the cast
                // works because the generated binding class matches the inflated layout.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(viewGroup.context),
                    HeaderViewHolder.layoutId,
                    viewGroup,
                    false
                ) as ViewholderColosseumSearchHeaderBinding
                HeaderViewHolder(binding)
            }
            MedRowViewHolder.layoutId -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(viewGroup.context),
                    MedRowViewHolder.layoutId,
                    viewGroup,
                    false
                ) as ViewholderMedRowBinding
                MedRowViewHolder(binding)
            }
            else -> throw IllegalStateException("Invalid item type")
        }
    }

    /**
     * The binding is public so that onBindViewHolder can set its click listener.
     */
    class MedRowViewHolder(val binding: ViewholderMedRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(viewModel: SearchViewModel, position: Int) {
            val item = viewModel.searchResults.value?.get(position)
            // Throws if the item here is not a DrugItem; getItemViewType keeps view types and
            // items in step.
            binding.setMed(item as SearchItem.DrugItem)
            binding.executePendingBindings()
        }

        companion object {
            /**
             * The same id is used as the view type and as the layout that is inflated.
             */
            val layoutId get() = R.layout.viewholder_med_row
        }
    }

    class HeaderViewHolder(private val binding: ViewholderColosseumSearchHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(viewModel: SearchViewModel, position: Int) {
            val item = viewModel.searchResults.value?.get(position)
            // As in MedRowViewHolder, the cast relies on getItemViewType having chosen this holder
            // only for a HeaderItem.
            binding.setHeader(item as SearchItem.HeaderItem)
            binding.executePendingBindings()
        }

        companion object {
            val layoutId get() = R.layout.viewholder_colosseum_search_header
        }
    }

}
