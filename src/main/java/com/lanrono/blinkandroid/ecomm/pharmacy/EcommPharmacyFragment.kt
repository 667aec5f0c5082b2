/*
 * Shows the pharmacy screen by binding a layout to EcommPharmacyViewModel and rendering each
 * PharmacyState the view model emits. A loading state shows the progress indicator. A loaded state
 * hides it and installs a new PharmacyAdapter whose action callback opens a dialog, the pharmacy
 * map activity or a link through the navigator. An error state hides the indicator and shows an
 * alert. Card actions reach the layout through data binding, and the tracker records a view each
 * time the view is created.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.Navigator
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import com.lanrono.blinkandroid.ui.search.pharmacy.PharmacySearchMapActivity
import databinding.FragmentEcommPharmacyBinding
import decoration.SpacingItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import extensions.alert
import javax.inject.Inject
import app.ui.helpers.CallUtils
import app.ui.helpers.setVisible
import kotlinx.android.synthetic.main.fragment_ecomm_pharmacy.*
import belritro.BelriTroDialogFragment

/**
 * Shows the pharmacy list from EcommPharmacyViewModel state; tracker and navigator are injected.
 */
@AndroidEntryPoint(Fragment::class)
class EcommPharmacyFragment : Hilt_EcommPharmacyFragment() {

    /**
     * Scoped to the fragment, so the view model outlives view recreation and its init
     * subscriptions run only once.
     */
    private val viewModel by viewModels<EcommPharmacyViewModel>()

    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var navigator: Navigator

    private val cardListener = object : CardActionListener {
        override fun onAction(blinkCardAction: BlinkCardAction) {
            when (blinkCardAction) {
                // Login opens authentication for a result; a Link whose url is null does nothing.
                BlinkCardAction.Login -> AuthenticationActivity.startForResult(requireActivity(), 770001, "login")
                is BlinkCardAction.Link -> blinkCardAction.url?.let { CallUtils.callNumber(requireActivity(), it) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentEcommPharmacyBinding
        .inflate(inflater, container, false)
        .apply {
            // Without a lifecycle owner, LiveData expressions in the layout would not update and
            // would not stop with the view.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@EcommPharmacyFragment.viewModel
            cardListener = this@EcommPharmacyFragment.cardListener
        }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed; a
        // recreated view gets the latest state again and re-renders.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            renderState(state)
        }
        tracker.trackView()
    }

    private fun renderState(state: PharmacyState) {
        when (state) {
            is PharmacyState.Loaded -> showItems(state.items)
            // Loading only shows the indicator and leaves any existing adapter in place.
            PharmacyState.Loading -> loadingIndicator.setVisible(true)
            is PharmacyState.Error -> showError(state.messageRes)
        }
    }

    private fun showError(messageRes: Int) {
        loadingIndicator.setVisible(false)
        requireActivity().alert(messageRes = messageRes)
    }

    private fun showItems(items: List<PharmacyListItem>) {
        loadingIndicator.setVisible(false)
        // Each Loaded state replaces the adapter with a new one over the new list; actions
        // matching no branch are ignored.
        recyclerView.adapter = PharmacyAdapter(items) { action ->
            when {
                action == PharmacyLinkAction.BelriTro -> BelriTroDialogFragment.show(childFragmentManager)
                action == PharmacyLinkAction.ParticipatingPharmacies -> requireActivity().startActivity(
                    Intent(requireContext(), PharmacySearchMapActivity::class.java)
                )
                action is PharmacyLinkAction.Link -> navigator.openLink(action.url)
            }
        }
        // The spacing is added once per list view; a later Loaded state keeps it.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
            SpacingItemDecoration<PharmacyMedicationViewHolder>(
                requireContext(),
                resources.getDimension(R.dimen.small_spacing_3)
            )
        )
    }
}
