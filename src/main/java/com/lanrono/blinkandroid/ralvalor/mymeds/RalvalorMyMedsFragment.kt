/*
 * Hosts the My Meds list and its cart bar. The adapter sends row actions to handleAction, which
 * routes them to RalvalorMyMedsViewModel, the navigator or other screens. The view model's streams
 * drive rendering, dialogs, the loading spinner, the checkout button and haptics. Every resume
 * resets tracking and reloads patient data, so the list is refreshed after returning from another
 * screen.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ralvalor.RalvalorDataStore
import app.ui.helpers.CallUtils
import app.ui.helpers.hide
import app.ui.helpers.show
import browser.BrowserLauncher
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorNavigationController
import com.lanrono.blinkandroid.ralvalor.cartview.CartViewDialogFragment
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillActivity
import com.lanrono.blinkandroid.ralvalor.meddetails.MedDetailsFragment
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import javax.inject.Inject
import messages.UserMessage

/** My Meds: the patient's prescriptions with their prices and statuses, and the cart bar. */
@AndroidEntryPoint(Fragment::class)
class RalvalorMyMedsFragment : Hilt_RalvalorMyMedsFragment() {

    @Inject
    lateinit var navigator: MainRalvalorNavigationController

    @Inject
    lateinit var dataStore: RalvalorDataStore

    private val viewModel: RalvalorMyMedsViewModel by viewModels()

    /**
     * The adapter is created with the fragment and kept across view recreation; onViewCreated
     * attaches it to each new RecyclerView.
     */
    private val adapter = RalvalorMyMedsAdapter(::handleAction) { viewModel.trackMedCardOnScreen(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ralvalor_my_meds, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.myMedsList).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.myMedsCheckout).setOnClickListener { viewModel.startCheckout() }
        // Observers are registered on viewLifecycleOwner, so they are bound to this view rather
        // than the fragment.
        viewLifecycleOwner.observe(viewModel.viewState, ::render)
        viewLifecycleOwner.observe(viewModel.userMessageError, ::showMessage)
        // Both error streams share one dialog helper.
        viewLifecycleOwner.observe(viewModel.requestPriceError, ::showMessage)
        viewLifecycleOwner.observe(viewModel.showLoading) { loading ->
            view.findViewById<View>(R.id.myMedsProgress).run { if (loading) show() else hide() }
        }
        viewLifecycleOwner.observe(viewModel.viewCartAndCheckoutEnabled) {
            view.findViewById<View>(R.id.myMedsCheckout).isEnabled = it
        }
        // Each checkout event calls CartViewDialogFragment.showOnce on the child fragment manager.
        viewLifecycleOwner.observe(viewModel.checkoutEvent) { CartViewDialogFragment.showOnce(childFragmentManager) }
        viewLifecycleOwner.observe(viewModel.performHapticFeedback) {
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracking is reset before the reload on every resume, including a return from the details
        // or auto-refill activities.
        viewModel.resetTracking()
        viewModel.loadPatientData()
    }

    private fun render(state: RalvalorMyMedsViewState) {
        // Nothing is rendered when no view exists.
        val view = view ?: return
        val progress = view.findViewById<View>(R.id.myMedsProgress)
        val error = view.findViewById<TextView>(R.id.myMedsError)
        val cartBar = view.findViewById<View>(R.id.myMedsCartBar)
        when (state) {
            is RalvalorMyMedsViewState.LoadingState -> {
                progress.show()
                error.hide()
            }
            is RalvalorMyMedsViewState.PopulatedState -> {
                progress.hide()
                error.hide()
                adapter.setItems(state.myMeds)
                when (val cart = state.cartState) {
                    is RalvalorCartViewState.Filled -> {
                        cartBar.show()
                        view.findViewById<TextView>(R.id.myMedsCartCount).text =
                            resources.getQuantityString(R.plurals.my_meds_cart_count, cart.numItems, cart.numItems)
                        view.findViewById<TextView>(R.id.myMedsCartTotal).text = cart.price
                    }
                    RalvalorCartViewState.Empty -> cartBar.hide()
                }
            }
            // Both error states share one view and differ only in message: ErrorState shows
            // my_meds_error and OrderErrorState shows my_meds_order_error. The list and cart bar
            // are left untouched.
            RalvalorMyMedsViewState.ErrorState, RalvalorMyMedsViewState.OrderErrorState -> {
                progress.hide()
                error.show()
                error.setText(
                    if (state == RalvalorMyMedsViewState.ErrorState) R.string.my_meds_error else R.string.my_meds_order_error
                )
            }
        }
    }

    /**
     * This is a dismiss-only dialog; OK has no handler.
     */
    private fun showMessage(message: UserMessage) {
        AlertDialog.Builder(requireContext())
            .setTitle(message.title)
            .setMessage(message.message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun handleAction(action: RalvalorListAction) {
        when (action) {
            is RalvalorListAction.CartButtonClicked -> viewModel.handleCartChange(action)
            is RalvalorListAction.PriceOptionSelected -> viewModel.onPriceOptionSelected(action)
            is RalvalorListAction.UpdatePriceClicked -> viewModel.handleUpdatePrice(action)
            RalvalorListAction.ResetErrors -> viewModel.resetErrors()
            is RalvalorListAction.RequestPrice -> viewModel.requestPrice(action.priceRequestId)
            RalvalorListAction.CallSupport ->
                CallUtils.callNumber(requireActivity(), getString(R.string.ralvalor_cx_number))
            is RalvalorListAction.OpenUrl -> action.url?.let { BrowserLauncher.open(requireContext(), it) }
            is RalvalorListAction.RequestRx -> viewModel.requestRx(action.id)
            // This screen does nothing for collapse or expand.
            RalvalorListAction.Collapse, RalvalorListAction.Expand -> Unit
            is RalvalorListAction.DismissSystemMessageClicked -> viewModel.handleSystemMessageDismissed(action.messageId)
            RalvalorListAction.SwitchExpToEcommClicked -> navigator.goToSwitchToEcomm()
            is RalvalorListAction.MedicationClicked -> MedDetailsFragment.startAsActivity(requireActivity(), action.medId)
            // Auto-refill settings are kept per prescription; the card names its medication.
            is RalvalorListAction.ManageAutoRefillClicked -> viewModel.getRefillInfo(action.medId)?.let {
                // Looks for a prescription whose medication matches; the first match supplies its
                // id. If none matches, or no prescriptions are stored, the medId itself is used.
                // The whole block is skipped when getRefillInfo returns null.
                val prescriptionId = dataStore.prescriptions?.firstOrNull { rx -> rx.medication.medId == it.medId }?.id ?: it.medId
                // A missing price is passed as 0.0. Ndc, pharmacy phone, partner, pharmacy id and
                // owning partner are passed as null.
                AutoRefillActivity.start(requireActivity(), prescriptionId = prescriptionId, medName = it.name, ndc = null,
                    priceUpper = it.price ?: 0.0, medDosage = it.dosage, pharmacyName = it.pharmacyDisplayName,
                    pharmacyPhone = null, partnerId = null, prescriberName = it.prescriber, pharmacyId = null,
                    owningPartner = null)
            }
        }
    }

    companion object {
        fun newInstance() = RalvalorMyMedsFragment()
    }
}
