/*
 * Shows a server search for the requested SearchType: the view model is given a
 * ServerSearchConfiguration for that type, and the fragment renders the view model's SearchState
 * as a list of names or an error line. Tapping a row sends the type, id and name back as a
 * fragment result and closes the dialog. The type and optional starting text come only from the
 * arguments that show sets, so the dialog is expected to be opened through show.
 */
package com.lanrono.blinkandroid.shared.configurablesearch

import account.AccountRepository
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DialogFragmentConfigurableSearchBinding
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import javax.inject.Inject
import searchmodel.SearchResult
import searchmodel.SearchState

/**
 * Searches allergens, medical conditions or drugs on the server (the medical form's look-ups).
 * The picked result goes back to the opener as the fragment result REQUEST_KEY.
 */
@AndroidEntryPoint(DialogFragment::class)
class ConfigurableSearchDialogFragment : Hilt_ConfigurableSearchDialogFragment() {

    @Inject
    lateinit var accountRepo: AccountRepository

    private val viewModel: ConfigurableSearchViewModel by viewModels()

    private lateinit var binding: DialogFragmentConfigurableSearchBinding

    /**
     * Read lazily from the arguments. !! throws if KEY_TYPE is missing, and valueOf throws for a
     * name that is not a SearchType.
     */
    private val type by lazy { SearchType.valueOf(requireArguments().getString(KEY_TYPE)!!) }

    /**
     * Created with each fragment instance, so after recreation it starts empty until the observed
     * state fills it again.
     */
    private val adapter = ResultAdapter(::onPicked)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentConfigurableSearchBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // A null searchInput is taken to mean the view model has not been configured yet. Because
        // the view model survives recreation, a new view reuses the existing configuration instead
        // of setting it again.
        if (viewModel.searchInput.value == null) {
            viewModel.setConfiguration(
                ServerSearchConfiguration.of(type, accountRepo, requireArguments().getString(KEY_INITIAL)))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setText(TITLES.getValue(type))
        binding.closeButton.setOnClickListener { dismiss() }
        binding.results.layoutManager = LinearLayoutManager(requireContext())
        binding.results.adapter = adapter
        observe(viewModel.state, ::handleState)
    }

    /**
     * Results hides the error line and shows the list. Error shows its string resource and empties
     * the list, so old rows never stay under an error.
     */
    private fun handleState(state: SearchState) {
        when (state) {
            is SearchState.Results -> {
                binding.errorText.hide()
                adapter.submit(state.results)
            }
            is SearchState.Error -> {
                binding.errorText.setText(state.messageRes)
                binding.errorText.show()
                adapter.submit(emptyList())
            }
        }
    }

    private fun onPicked(result: SearchResult) {
        // The opener reads this bundle through a fragment result listener on REQUEST_KEY. id is
        // the string form of the item id produced by the configuration's toResult.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_TYPE to type.name, KEY_ID to result.id, KEY_NAME to result.name))
        dismiss()
    }

    private class ResultAdapter(private val onClick: (SearchResult) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<SearchResult> = emptyList()

        /**
         * Replaces the whole list and redraws every row; passing an empty list clears it.
         */
        fun submit(list: List<SearchResult>) {
            items = list
            notifyDataSetChanged()
        }

        /**
         * Each row is a bare TextView. setPadding takes pixels, so the padding of 24 is not scaled
         * for screen density.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setPadding(24, 24, 24, 24)
                textSize = 16f
            }) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = item.name
            // Set again on every bind so a reused row reports the item now at its position, not
            // the one it showed before.
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }

    companion object {
        const val REQUEST_KEY = "configurable_search"
        const val KEY_TYPE = "type"
        const val KEY_ID = "id"
        const val KEY_NAME = "name"
        private const val KEY_INITIAL = "initial"
        /**
         * Has an entry for every SearchType, which the getValue call in onViewCreated relies on.
         */
        private val TITLES = mapOf(
            SearchType.ALLERGENS to R.string.search_allergens_title,
            SearchType.MEDICAL_CONDITIONS to R.string.search_medical_conditions_title,
            SearchType.DRUGS to R.string.search_drugs_title
        )

        /**
         * initial becomes the configuration's starting search text and may be null.
         */
        fun show(fragmentManager: FragmentManager, type: SearchType, initial: String? = null) {
            ConfigurableSearchDialogFragment().apply {
                arguments = bundleOf(KEY_TYPE to type.name, KEY_INITIAL to initial)
                setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
            }.show(fragmentManager, "ConfigurableSearchDialogFragment")
        }
    }
}
