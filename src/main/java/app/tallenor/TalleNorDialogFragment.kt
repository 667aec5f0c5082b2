/*
 * Shows a full-screen dialog listing saved payment methods, opened through the companion show
 * function, which packs the delete flag and payment group into the arguments. Once the view
 * exists, the fragment configures TalleNorViewModel from those arguments and observes its state,
 * and every onResume and reloadPaymentMethods call asks the view model to reload. Each emitted
 * PaymentPageState toggles the loading indicator and either rebuilds the list with a fresh adapter
 * or shows an error message. Row selections and deletions go to the view model, and every
 * dismissal reports onPaymentClose to a parent fragment or activity implementing TalleNorListener.
 */
package app.tallenor

import android.os.Bundle
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint

import com.lanrono.blinkandroid.bpp.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.payment.TalleNorViewModel

import app.ui.helpers.hide
import app.ui.helpers.show

import decoration.SpacingItemDecoration
import extensions.observe
import extensions.open
import extensions.showDialog

@AndroidEntryPoint(BaseDialogFragment::class)
class TalleNorDialogFragment : Hilt_TalleNorDialogFragment(), TalleNorContract {

    /**
     * Hilt injects the tracker, which is used here only to report the screen view at the end of
     * onViewCreated.
     */
    @Inject
    lateinit var tracker: PaymentTracker

    private val viewModel: TalleNorViewModel by viewModels()

    /**
     * Read lazily because arguments are only set after construction; a missing key yields false,
     * and requireArguments throws if the fragment has no arguments.
     */
    private val canDelete by lazy {
        requireArguments().getBoolean("can_delete")
    }

    /**
     * May be null because show accepts a null group; that null later falls through to the default
     * title when adding a payment.
     */
    private val paymentGroup by lazy {
        requireArguments().getString("payment_group")
    }

    /**
     * Handed to every adapter built in handlePageState, so row actions reach the view model rather
     * than staying in the adapter.
     */
    private val selectionListener = object : PaymentSelectionListener {
        override fun onDelete(group: String, methodId: String) = viewModel.deleteMethod(methodId, group)
        override fun onSelect(methodId: String) = viewModel.selectMethod(methodId)
    }

    /**
     * The parent fragment takes precedence over the activity when both implement TalleNorListener;
     * the result is cached on first access, which happens at dismissal.
     */
    private val parentListener: TalleNorListener? by lazy {
        when {
            parentFragment is TalleNorListener -> parentFragment as TalleNorListener
            activity is TalleNorListener -> activity as TalleNorListener
            else -> null
        }
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            canDelete: Boolean,
            group: String?
        ) {
            TalleNorDialogFragment().apply {
                // The style must be set before the dialog is created, which is why it is applied
                // ahead of showDialog.
                setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
                arguments = bundleOf(
                    "can_delete" to canDelete,
                    "payment_group" to group
                )
                showDialog(fragmentManager, "TalleNorDialogFragment")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_fragment_payment_selector, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is told before the base dismissal runs; if neither the parent fragment nor
        // the activity implements TalleNorListener, nobody is notified.
        parentListener?.onPaymentClose()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not just the first, so the list is fetched again each time the
        // fragment comes back to the foreground.
        viewModel.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            // Auto-refresh follows the delete flag, and the payment group argument is stored as
            // selectedMethodId before state observation starts.
            autoRefresh = canDelete
            selectedMethodId = paymentGroup
            this@TalleNorDialogFragment.observe(state, ::handlePageState)
        }

        // The close button is looked up inside the header view rather than across the whole
        // layout.
        requireView().findViewById<View>(ViewIds.header)
            .findViewById<ImageView>(ViewIds.closeButton)
            .setOnClickListener {
                requireDialog().dismiss()
            }

        requireView().findViewById<TextView>(ViewIds.addPaymentButton)
            .setOnClickListener {
                // For example, a group equal to CreditGroupKey's value gives the credit title,
                // while a null or unknown group gives the default title.
                val title = when (paymentGroup) {
                    PaymentGroups.CreditGroupKey.value -> PaymentGroupLabels.CreditGroupLabels.title
                    PaymentGroups.DebitGroupKey.value -> PaymentGroupLabels.DebitGroupLabels.title
                    else -> PaymentGroupLabels.DefaultGroupLabels.title
                }
                // Shown on the child fragment manager, so the add dialog belongs to this dialog
                // rather than to its host.
                AddPaymentDialog.show(childFragmentManager, title)
            }

        tracker.trackView()
    }

    private fun handlePageState(state: PaymentPageState) {
        when (state) {
            PaymentPageState.Loading ->
                requireView().findViewById<ProgressBar>(ViewIds.loadingIndicator).show()
            is PaymentPageState.Success -> {
                requireView().findViewById<ProgressBar>(ViewIds.loadingIndicator).hide()
                requireView().findViewById<RecyclerView>(ViewIds.recyclerView).run {
                    // A new adapter is built for each Success state instead of the old one being
                    // updated.
                    adapter = PaymentMethodAdapter(state.paymentMethods, selectionListener)
                    // The count check stops spacing from being added again on every later Success,
                    // which would stack extra gaps between rows.
                    if (itemDecorationCount == 0) addItemDecoration(SpacingItemDecoration<PaymentMethodViewHolder>(requireContext()))
                }
                updateActionButton(state.paymentMethods)
            }
            is PaymentPageState.Error -> {
                requireView().findViewById<ProgressBar>(ViewIds.loadingIndicator).hide()
                // An error leaves the current list in place; only the loader is hidden before the
                // message resource is opened.
                requireContext().open(
                    messageRes = state.errorMessageRes
                )
            }
        }
    }

    private fun updateActionButton(list: List<PaymentMethod>) {
        when {
            // An empty list hides the action button; otherwise the button is shown, and tapping it
            // dismisses the dialog, which runs onDismiss and notifies the parent listener.
            list.isEmpty() ->
                requireView().findViewById<Button>(ViewIds.actionButton)
                    .hide()
            else -> requireView().findViewById<Button>(ViewIds.actionButton).run {
                show()
                requireView().findViewById<Button>(ViewIds.actionButton)
                    .setOnClickListener {
                        requireDialog().dismiss()
                    }
            }
        }
    }

    /**
     * Lets callers holding TalleNorContract trigger the same reload as onResume.
     */
    override fun reloadPaymentMethods() {
        viewModel.reload()
    }
}
