/*
 * Shows an existing auto refill and lets the user change, delay, process or cancel it. The
 * fragment binds the view model to the layout, opens child dialogs for address, payment and
 * cancellation, and asks the view model to reload data when the screen resumes or a dialog reports
 * a change. Cancelling takes two steps: confirming the first dialog opens a reason dialog, and
 * confirming that one calls cancel on the view model. Results come back through two observed
 * streams: the action list rebuilds the list adapter, and the state drives error dialogs or closes
 * the activity.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.fragment.app.Fragment
import v3.Address
import app.databinding.FragmentManageAutoRefillBinding
import app.tallenor.TalleNorDialogFragment
import app.tallenor.TalleNorListener
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import logging.Logger
import com.lanrono.blinkandroid.ralvalor.autorefill.RalvalorManageAutoRefillTracker
import com.lanrono.blinkandroid.shared.addresscapture.AddressCaptureDialogFragment
import com.lanrono.blinkandroid.shared.addresscapture.AddressCaptureListener
import com.lanrono.blinkandroid.util.observe
import com.lanrono.blinkandroid.util.showDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Implements the listeners of the dialogs it opens; each callback either reloads data or moves the
 * cancellation forward.
 */
@AndroidEntryPoint(Fragment::class)
class ManageAutoRefillFragment : Hilt_ManageAutoRefillFragment(), TalleNorListener,
    AddressCaptureListener,
    CancelAutoRefillDialogFragment.CancelAutoRefillListener,
    CancellationReasonDialogFragment.ConfirmCancellationListener {

    lateinit var binding: FragmentManageAutoRefillBinding
    private val viewModel: ManageAutoRefillViewModel by viewModels()

    @Inject
    lateinit var tracker: RalvalorManageAutoRefillTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching it to the container, because onCreateView must
        // hand the root back to the fragment framework.
        binding = FragmentManageAutoRefillBinding.inflate(inflater, container, false).apply {
            viewModel = this@ManageAutoRefillFragment.viewModel
            onAddAddressClick = View.OnClickListener {
                AddressCaptureDialogFragment.show(
                    childFragmentManager
                )
            }
            onPaymentClick = View.OnClickListener {
                TalleNorDialogFragment.show(
                    childFragmentManager,
                    false,
                    this@ManageAutoRefillFragment.viewModel.owningPartner
                )
            }
            onCancelClick = View.OnClickListener { CancelAutoRefillDialogFragment.showOnce(childFragmentManager) }
        }

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        observe(viewLifecycleOwner, viewModel.autoRefillAction, ::handleAutoRefillAction)
        observe(viewLifecycleOwner, viewModel.manageAutoRefillState, ::handleState)

        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackManageAutoRefillScreen()
        // The toolbar views are found by id, not through the binding, and requireView only works
        // once onCreateView has returned a view.
        val toolbarLabel: TextView = requireView().findViewById(ViewIds.toolbarTitle)
        toolbarLabel.setText(R.string.manage_auto_refill)

        val closeButton: ImageView = requireView().findViewById(ViewIds.toolbarBack)
        closeButton.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and again each time the user comes back to the screen, so the data
        // is reloaded every time.
        viewModel.updateData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPaymentClose() {
        viewModel.updateData()
    }

    override fun onAddressUpdated(address: Address) {
        viewModel.updateData()
    }

    override fun onCancelAutoRefillClicked() {
        CancellationReasonDialogFragment.showOnce(childFragmentManager)
    }

    /**
     * The chosen reason is only logged; cancel takes no arguments.
     */
    override fun onCancellationConfirmedClicked(selectedReason: String) {
        Logger.log(selectedReason)
        viewModel.cancel()
    }

    private fun handleState(state: ManageAutoRefillState) {
        when (state) {
            ManageAutoRefillState.DataError -> showDataError()
            ManageAutoRefillState.CancelError -> showCancelError()
            // A successful cancel finishes the whole host activity, not just this fragment.
            ManageAutoRefillState.CancelSuccess -> requireActivity().finish()
        }
    }

    private fun handleAutoRefillAction(data: List<AutoRefillActionData>) {
        // Each emitted list gets a new adapter. The click callback maps the action type to a view
        // model call and ignores any other type.
        binding.autoRefillActions.adapter = AutoRefillActionAdapter(data) {
            when (it) {
                AutoRefillActionType.DELAY -> viewModel.delay()
                AutoRefillActionType.CHANGE -> viewModel.change()
                AutoRefillActionType.PROCESS -> viewModel.process()
                else -> {
                    // no-op
                }
            }
        }
    }

    private fun showDataError() {
        // If the fragment is no longer attached, context is null and no dialog is shown.
        context?.let {
            // This dialog cannot be dismissed, so the user must retry or leave. Retry calls
            // updateData again, which can show this dialog again if it fails.
            it.showDialog(
                cancelable = false,
                titleRes = R.string.error_loading_data,
                positiveTextRes = R.string.retry,
                positiveClickListener = { viewModel.updateData() },
                negativeTextRes = R.string.cancel,
                negativeClickListener = { requireActivity().finish() }
            )
        }
    }

    private fun showCancelError() {
        context?.let {
            it.showDialog(
                titleRes = R.string.generic_network_error
            )
        }
    }
}
