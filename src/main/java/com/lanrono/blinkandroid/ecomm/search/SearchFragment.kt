/*
 * Drives a medication search screen: it inflates and binds the layout to SearchViewModel, puts the
 * results in a RecyclerView and redraws it whenever a new results list arrives. Control runs
 * mostly through the searchQuery observer, which shows the default list for an empty query, resets
 * the clear sentinel to an empty query, and starts a search otherwise. A tapped row goes to the
 * view model first, which records it as recent, and then opens the detail activity.
 */
package com.lanrono.blinkandroid.ecomm.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.mdv.MdvUnifyActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentSearchBinding
import extensions.observe
import javax.inject.Inject
import logging.Logger.log

@AndroidEntryPoint(Fragment::class)
class SearchFragment : Hilt_SearchFragment() {

    private val emptyText: String = ""

    // Set by the clear button; the query observer turns it back into an empty query.
    private val clearSentinel: String = "-=*=-"

    private val viewModel by viewModels<SearchViewModel>()
    @Inject
    lateinit var tracker: SearchTracker

    private fun onClearClicked(view: View) {
        viewModel.searchQuery.value = clearSentinel
    }

    /**
     * Opens the detail page only when both form and description are present; otherwise the tap
     * does nothing more than the recent save already done by onItemClicked.
     */
    private fun callMdvPage(med: SearchItem.DrugItem?) {
        if (med == null) return
        log("callMdvPage() called  with: searchMed = [$med]")
        val strengthForm = med.form
        val description = med.description
        if (strengthForm != null && description != null) {
            MdvUnifyActivity.start(requireActivity(), strengthForm, description)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads recents, the full list and the promo only while the query is null or empty, so
        // coming back with a typed query keeps its results.
        viewModel.refreshIfEmpty()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter reads its items from the view model; onItemClicked returns null for an
        // out-of-range position, which callMdvPage ignores.
        val adapter = SearchResultAdapter(viewModel) { position ->
            callMdvPage(viewModel.onItemClicked(position))
        }
        val binding: FragmentSearchBinding? = DataBindingUtil.bind(view)
        val recyclerView: RecyclerView? = binding?.recyclerView
        // The 2 matches the minimum keyword length checked in SearchViewModel.search.
        viewModel.hintText.value =
            String.format(resources.getString(R.string.min_amount_chars_message), 2)
        binding?.setViewModel(viewModel)
        binding?.setLifecycleOwner(viewLifecycleOwner)
        binding?.setOnClearClick(::onClearClicked)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        // Redraws the whole list on each new value; search and showDefaultList always assign a
        // fresh list.
        observe(viewModel.searchResults) {
            adapter.notifyDataSetChanged()
        }
        // Example: typing "a" reaches the else branch, and search() then leaves an empty list with
        // noResults true because the keyword is under 2 characters.
        observe(viewModel.searchQuery) {
            when {
                viewModel.searchQuery.value?.equals(emptyText) as Boolean -> {
                    viewModel.showDefaultList()
                }
                viewModel.searchQuery.value?.equals(clearSentinel) as Boolean -> {
                    viewModel.searchQuery.value = ""
                }
                else -> if (viewModel.searchQuery.value?.isNotEmpty() as Boolean) {
                    viewModel.search()
                }
            }
        }
        tracker.trackScreen()
    }
}
