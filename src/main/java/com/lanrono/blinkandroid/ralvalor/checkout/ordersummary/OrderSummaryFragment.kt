/*
 * Runs the order summary checkout screen by connecting OrderSummaryViewModel to the layout. The
 * view model's observed streams drive loading, list rows, button text and enabled state, and the
 * dialogs. List row actions, the purchase button, card scan results and terms dialog results flow
 * back as view-model calls. Data is fetched again on every resume and whenever the payment dialog
 * reports it has closed.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.ordersummary

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.common.Attestation
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.IneligibilityReason
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.SpecialPricing
import com.lanrono.blinkandroid.ralvalor.checkout.autorefill.AutoRefillIneligibilityFragment
import com.lanrono.blinkandroid.ralvalor.checkout.autorefill.EnrollAutoRefillInfoFragment
import payment.PaymentGroup
import app.tallenor.TalleNorDialogFragment
import app.tallenor.TalleNorListener
import com.stripe.android.model.CardParams
import dagger.hilt.android.AndroidEntryPoint
import dialogs.createTwoButtonDialog
import extensions.observe
import extensions.showDialog
import extensions.showDialogFragment
import io.card.payment.CreditCard
import javax.inject.Inject
import widgets.AttestationView

/**
 * The generated Hilt_OrderSummaryFragment superclass performs the injection, so tracker is set
 * before onCreate runs and can be used from onViewCreated onward.
 */
@AndroidEntryPoint(Fragment::class)
class OrderSummaryFragment : Hilt_OrderSummaryFragment(), TalleNorListener {
    @Inject
    lateinit var tracker: OrderSummaryTracker

    /**
     * Scoped to this fragment, so the view model and its state survive view recreation and
     * configuration changes.
     */
    private val viewModel: OrderSummaryViewModel by viewModels()

    /**
     * Created once per fragment instance, on first use, and reused when the view is recreated;
     * each row action is passed unchanged to the view model.
     */
    private val orderSummaryAdapter: OrderSummaryAdapter by lazy {
        OrderSummaryAdapter { viewModel.onListAction(it) }
    }

    private fun displayAttestation(attestation: Attestation) {
        val termsDialogFragment = TermsDialogFragment.newInstance(
            attestation,
            "source_order_summary"
        )
        // Shown on parentFragmentManager, the same manager that setFragmentResultListener uses, so
        // the dialog's "TermsDialogFragment" result reaches the listener registered in onCreate.
        termsDialogFragment.show(parentFragmentManager, "TermsDialogFragment")
    }

    private fun getErrorMessage(errorType: ErrorType): String {
        // Used as an expression, so the when must cover every ErrorType value; a new value will
        // not compile until it gets a message here.
        val stringId = when (errorType) {
            ErrorType.CARD_ERROR -> R.string.order_summary_card_error
            ErrorType.TERMS_ERROR -> R.string.order_summary_terms_error
            ErrorType.PURCHASE_ERROR -> R.string.order_summary_purchase_error
            ErrorType.AUTO_REFILL_ERROR -> R.string.error_try_again_later
            ErrorType.SIGNATURE_ERROR -> R.string.save_signature_error
        }
        return getString(stringId)
    }

    private fun hideLoading() {
        requireView().findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.GONE
    }

    private fun initViewModelObserver() {
        observe(viewModel.orderSummaryState(), ::onStateChanged)
        observe(viewModel.canPurchase(), ::updateCanPurchase)
        observe(viewModel.showAttestation(), ::displayAttestation)
        observe(viewModel.purchaseCost(), ::showPurchasePrice)
        observe(viewModel.openCardUpdate(), ::openCardUpdateActivity)
        observe(viewModel.cardEntryError()) { onCardEntryError() }
        observe(viewModel.openSpecialPricing(), ::openSpecialPricingDialog)
        observe(viewModel.openIneligibilityReason(), ::openIneligibilityReasonDialog)
        // Only a true value shows the dialog; false is ignored.
        observe(viewModel.fetchDataError) { errorState -> if (errorState) onGetPaymentMethodsError() }
    }

    private fun onCardEntryError() {
        orderSummaryAdapter.markPaymentEntryAsInvalid()
    }

    private fun onGetPaymentMethodsError() {
        // Without an attached context, no dialog is shown and the error is dropped.
        context?.let {
            it.showDialog(
                cancelable = false,
                message = R.string.payment_retrieval_error_body,
                title = R.string.payment_retrieval_error_title,
                positiveButton = R.string.ok
            )
        }
    }

    private fun onStateChanged(state: OrderSummaryViewState) {
        when (state) {
            is OrderSummaryViewState.Loading -> showLoading()
            is OrderSummaryViewState.Error -> showError(state.type)
            is OrderSummaryViewState.Success -> {
                // Hiding the loading bar before replacing the rows means a Loading state followed
                // by Success leaves only the list visible.
                hideLoading()
                orderSummaryAdapter.setItems(state.list)
            }
        }
    }

    private fun openCardUpdateActivity(paymentGroup: PaymentGroup?) {
        // A null payment group passes a null id to the payment dialog.
        TalleNorDialogFragment.show(
            childFragmentManager,
            false,
            paymentGroup?.id
        )
    }

    private fun openIneligibilityReasonDialog(reason: IneligibilityReason) {
        AutoRefillIneligibilityFragment.show(reason, childFragmentManager)
    }

    private fun openSpecialPricingDialog(specialPricing: Triple<String, String, SpecialPricing>) {
        // The Triple's three parts are passed to the info fragment in order. The transaction is
        // committed asynchronously rather than executed at once.
        childFragmentManager
            .beginTransaction()
            .add(
                EnrollAutoRefillInfoFragment.instance(specialPricing.first, specialPricing.second, specialPricing.third),
                INFO_DIALOG_TAG
            )
            .commit()
    }

    private fun registerFragmentResultListener() {
        // Syncs the matching attestation row with the result of the terms dialog
        setFragmentResultListener("TermsDialogFragment") { _, bundle ->
            val attestation = bundle["attestation"] as Attestation

            // The row is matched by comparing its tag with the attestation id. If no row matches,
            // or the match is not an AttestationView, nothing changes and the view model is not
            // told.
            requireView().findViewById<LinearLayout>(ViewIds.attestation_holder)
                .children
                .firstOrNull { it.tag == attestation.id }?.let { child ->
                    val attestationView = (child as? AttestationView)
                    attestationView?.apply {
                        reset()
                        // A null hasAgreed is treated as not agreed.
                        setAgreed(attestation.hasAgreed ?: false)
                        update()
                    }
                    // The view model gets the attestation held by the view after the update, not
                    // the bundle's copy.
                    attestationView?.attestation?.let { viewModel.updateAttestationCheck(it) }
                }
        }
    }

    private fun showError(type: ErrorType) {
        hideLoading()
        // An auto refill error gets a single OK button that does nothing else. Every other error
        // offers retry through attemptErrorRecovery or close, which goes back.
        if (type == ErrorType.AUTO_REFILL_ERROR) {
            createTwoButtonDialog(
                title = null,
                message = getErrorMessage(type),
                positiveButtonText = R.string.ok,
                negativeButtonText = null,
                cancelable = false,
                positiveListener = null,
                negativeListener = null
            ).showDialogFragment(childFragmentManager, "SummaryErrorDialog")
        } else {
            createTwoButtonDialog(
                title = null,
                message = getErrorMessage(type),
                positiveButtonText = R.string.insurance_info_error_retry,
                negativeButtonText = R.string.close_label,
                cancelable = false,
                positiveListener = { viewModel.attemptErrorRecovery() },
                negativeListener = { requireActivity().onBackPressed() }
            )
                .showDialogFragment(childFragmentManager, "SummaryErrorDialog")
        }
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.VISIBLE
    }

    private fun showPurchasePrice(purchaseCost: String) {
        val button = requireView().findViewById<Button>(ViewIds.complete_purchase_button)
        // The CTA string is a format pattern, for example with an argument of "$12.00" it fills
        // that price into the button label.
        button.text = String.format(getString(R.string.order_summary_cta), purchaseCost)
    }

    private fun updateCanPurchase(canPurchase: Boolean) {
        requireView().findViewById<Button>(ViewIds.complete_purchase_button).isEnabled = canPurchase
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode and resultCode are not checked; any result carrying this extra is handled as
        // a card scan.
        val result = data?.getParcelableExtra<CreditCard>("io.card.payment.scanResult")
        if (result != null) {
            val cardParams = CardParams(
                result.cardNumber,
                result.expiryMonth,
                result.expiryYear,
                result.cvv
            )
            viewModel.onListAction(OrderSummaryListAction.OnCardValidationChange(cardParams))
        } else {
            // A missing extra, including a null data intent, is tracked as a cancelled camera
            // capture.
            tracker.trackCameraCaptureCancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModelObserver()
        tracker.trackOrderSummaryScreen()
        // The long-lived adapter is attached to each new view here and detached in onDestroyView.
        requireView().findViewById<RecyclerView>(ViewIds.order_summary_rv).adapter =
            orderSummaryAdapter
        // The click only reports to the view model; whether a purchase may proceed is reflected
        // separately through updateCanPurchase.
        requireView().findViewById<Button>(ViewIds.complete_purchase_button).setOnClickListener {
            viewModel.onCompletePurchaseClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so there is one listener per fragment instance. The view is
        // looked up only when a result arrives.
        registerFragmentResultListener()
    }

    override fun onDestroyView() {
        // The adapter outlives the view: let go of the old list so it is not kept with it.
        requireView().findViewById<RecyclerView>(ViewIds.order_summary_rv).adapter = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_order_summary, container, false)

    override fun onResume() {
        super.onResume()
        // Refetching on every resume reloads payment methods and prices after returning from any
        // other screen.
        viewModel.fetchData()
    }

    override fun onPaymentClose() {
        // Called when the payment dialog closes, so a newly added or changed card is picked up.
        viewModel.fetchData()
    }

    companion object {
        private const val INFO_DIALOG_TAG = "InfoDialogTag"

        @JvmStatic
        fun newInstance(): OrderSummaryFragment {
            return OrderSummaryFragment()
        }
    }
}
