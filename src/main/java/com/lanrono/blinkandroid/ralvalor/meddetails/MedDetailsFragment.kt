/*
 * Shows one medication's details, identified by the medId argument, and lets the user price, cart,
 * cancel and manage refills for it. On view creation the fragment subscribes to the view model's
 * streams and then asks it to load the medication, and each emitted state is rendered: success
 * fills the views and error shows a dialog. Cart state drives a bottom sheet that slides over the
 * scroll content, and the checkout button stays disabled from its click until the view model emits
 * a checkout event. Cancelling runs from the cancel text through a child dialog into
 * onReasonSelected. The selected price key is shared between the rendering code and the pricing
 * adapter's click callback.
 */
package com.lanrono.blinkandroid.ralvalor.meddetails

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ralvalor.MedDetail
import app.ui.helpers.AlertDialogs
import app.ui.helpers.CallUtils
import app.ui.helpers.hide
import app.ui.helpers.show
import cart.CartButtonState
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PurchaseOption
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.MainRalvalorNavigationController
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillActivity
import com.lanrono.blinkandroid.ralvalor.cancelorder.CancelOrderDialogFragment
import com.lanrono.blinkandroid.ralvalor.cancelorder.CancellationReason
import com.lanrono.blinkandroid.ralvalor.cancelorder.OnReasonSelected
import com.lanrono.blinkandroid.ralvalor.cartview.CartCancelListener
import com.lanrono.blinkandroid.ralvalor.cartview.CartViewDialogFragment
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController
import com.lanrono.blinkandroid.ralvalor.mymeds.RalvalorCartViewState
import com.lanrono.blinkandroid.ralvalor.pricingoptions.PricingOptionsAdapter
import com.lanrono.blinkandroid.ralvalor.singlefragmentactivity.SingleFragment
import com.lanrono.blinkandroid.ralvalor.singlefragmentactivity.SingleFragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import common.Resource
import cta.CtaAction
import dagger.hilt.android.AndroidEntryPoint
import extensions.CountFormatter
import extensions.observe
import extensions.openUrl
import extensions.showDialog
import helpers.formatDate
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_med_details.*
import messages.UserMessage
import ralvalor.RalvalorListItem.SystemMessageItem as SystemMessage
import systemmessage.SystemMessageAction
import systemmessage.SystemMessageListener
import systemmessage.SystemMessageTracker

/**
 * Besides hosting the screen, the class implements onReasonSelected and reloadCart, so
 * cancellation and cart reload requests are handled here.
 */
@AndroidEntryPoint(Fragment::class)
class MedDetailsFragment : Hilt_MedDetailsFragment(), OnReasonSelected, CartCancelListener {

    private val viewModel: MedDetailsViewModel by viewModels()
    /**
     * The value is read lazily on first use, in onViewCreated. It throws NullPointerException when
     * the fragment was built without a MED_ID argument, so create it through newInstance or
     * startAsActivity.
     */
    private val medId: String by lazy {
        requireArguments().getString(MED_ID) ?: throw NullPointerException("medId is null")
    }
    /**
     * The behavior is looked up again from the cart view on every access, so it only works while
     * the fragment's view exists.
     */
    private val cartBehavior: BottomSheetBehavior<View>
        get() = BottomSheetBehavior.from(cart)
    /**
     * Each updateView seeds this from medDetail.priceKey and each pricing click overwrites it. It
     * is passed to the adapter so the chosen option stays highlighted.
     */
    private var selectedPriceKey: String? = null

    @Inject
    lateinit var tracker: MedDetailsTracker

    @Inject
    lateinit var navigator: MainRalvalorNavigationController

    @Inject
    lateinit var systemMessageTracker: SystemMessageTracker

    @Inject
    lateinit var livePersonController: LivePersonController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_med_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackScreen()
        // Observers are attached before setMedication, so the state that the load produces reaches
        // handleState.
        initViewModelObserver()
        viewModel.setMedication(medId)

        cartButton.setOnClickListener {
            // The fragment does not decide what a cart click means. It only reacts to what the
            // view model later emits on the observed cart streams.
            viewModel.handleCartAction()
        }

        initCartBottomSheet()
    }

    override fun onReasonSelected(reason: CancellationReason?) {
        // A null reason is simply not tracked, and the cancellation still goes ahead.
        reason?.let { tracker.trackReason(it) }
        // Each call subscribes to a fresh cancelOrder result, and states other than Success and
        // Error, such as loading, are ignored.
        observe(viewModel.cancelOrder()) { result ->
            when (result) {
                is Resource.Success -> showCancellationCompleteDialog()
                Resource.Error -> showCancellationErrorDialog()
                else -> {}
            }
        }
    }

    override fun reloadCart() {
        // This reloads the same medId, so the whole success path, including cart button
        // visibility, runs again.
        viewModel.setMedication(medId)
    }

    private fun setMedInfo(medName: String, description: String) {
        this.medName.text = medName
        medDescription.text = description
    }

    private fun initViewModelObserver() {
        observe(viewModel.state, ::handleState)
        // The event's payload is ignored; only its arrival matters.
        observe(viewModel.checkoutEvent) { handleCheckoutEvent() }
        observe(viewModel.cartButtonState, ::updateCartButtonState)
        observe(viewModel.cartViewState, ::animateCart)
        observe(viewModel.requestPriceError, ::showRequestPriceError)
    }

    private fun handleState(state: MedDetailsState) {
        when (state) {
            is MedDetailsState.Success -> handleSuccess(state.medDetail)
            is MedDetailsState.Error -> showError(state.userMessage)
        }
    }

    private fun handleSuccess(medDetail: MedDetail) {
        updateView(medDetail)
    }

    private fun handleCheckoutEvent() {
        CartViewDialogFragment.showOnce(childFragmentManager)
        // Re-enables the button that the checkout click listener disabled, allowing another
        // checkout attempt.
        checkout.isEnabled = true
    }

    private fun updateCartButtonState(cartButtonState: CartButtonState) {
        cartButton.setState(cartButtonState)
    }

    private fun animateCart(state: RalvalorCartViewState) {
        when (state) {
            RalvalorCartViewState.Empty -> {
                // Because peekHeight is 0, collapsing hides the sheet completely.
                cartBehavior.state = STATE_COLLAPSED
            }
            is RalvalorCartViewState.Filled -> {
                cartBehavior.state = STATE_EXPANDED
                totalPriceText.text = state.price
                // For example, with numItems 3 the plural form for 3 is chosen and 3 is also
                // passed as the format argument.
                totalCountText.text = resources.getQuantityString(
                    R.plurals.num_medications,
                    state.numItems,
                    state.numItems
                )
            }
        }
    }

    private fun setupCancelButton(medName: String, canCancel: Boolean, isAutoRefill: Boolean) {
        // When the medication cannot be cancelled the link is hidden, so no cancel dialog can be
        // opened.
        if (canCancel) {
            cancellationText.show()
            cancellationText.setOnClickListener {
                tracker.trackCancelClick()
                tracker.trackCancelScreen()
                val dialog = CancelOrderDialogFragment.newInstance(medName, isAutoRefill)
                dialog.showDialog(childFragmentManager, "CancelOrderDialogFragment")
            }
        } else {
            cancellationText.hide()
        }
    }

    private fun showCancellationCompleteDialog() {
        // The link is hidden first so that the same order cannot be cancelled twice while the
        // dialog is showing.
        cancellationText.hide()

        val title = getString(R.string.med_details_cancellation_complete_header)
        val body = getString(R.string.med_details_cancellation_complete_body)
        val dialog = AlertDialogs.createTwoButtonDialog(
            title,
            body,
            R.string.ok,
            null,
            false,
            positiveButtonListener = { parentFragmentManager.popBackStack() }
        )
        dialog.showDialog(childFragmentManager, "OK_DIALOG")
    }

    private fun showCancellationErrorDialog() {
        val title = getString(R.string.med_details_cancellation_error_header)
        val body = getString(R.string.med_details_cancellation_error_body)
        // The positive button calls the customer-experience number, and the negative button runs
        // startChat, which may also end up placing a call.
        val dialog = AlertDialogs.createWarningDialog(
            title,
            body,
            R.string.med_details_cancellation_error_call,
            R.string.cancel,
            R.string.med_details_cancellation_error_chat,
            isCancelable = true,
            positiveButtonListener = ::callHelp,
            neutralButtonListener = null,
            negativeButtonListener = ::startChat
        )
        dialog.showDialog(childFragmentManager, "ERROR_DIALOG")
    }

    private fun setSystemMessage(systemMessage: SystemMessage?) {
        // A null message hides the view. Otherwise the listener closes over this message, so
        // requestRx and dismissSystemMessage receive its id.
        if (systemMessage != null) {
            detailSystemMessage.setSystemMessage(systemMessage)
            detailSystemMessage.show()
            detailSystemMessage.setListener(
                object : SystemMessageListener {
                    override fun handleAction(action: SystemMessageAction) {
                        when (action) {
                            SystemMessageAction.CallSupport -> { navigator.goToSupport() }
                            is SystemMessageAction.RequestRx -> {
                                systemMessageTracker.trackRequest()
                                viewModel.requestRx(systemMessage.id)
                            }
                            // Later and Dismiss are only tracked. Any action not listed falls
                            // through to dismissSystemMessage.
                            SystemMessageAction.Later -> systemMessageTracker.trackLater()
                            SystemMessageAction.Dismiss -> systemMessageTracker.trackDismiss()
                            else -> viewModel.dismissSystemMessage(systemMessage.id)
                        }
                    }
                }
            )
        } else {
            detailSystemMessage.hide()
        }
    }

    private fun handleContactSupportClick() {
        // Support navigation is handed to the calling activity through the CONTACT_SUPPORT result
        // code, and this activity is then closed.
        requireActivity().setResult(MainRalvalorActivity.CONTACT_SUPPORT)
        requireActivity().finish()
    }

    private fun initCartBottomSheet() {
        cartBehavior.peekHeight = 0

        cartBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // not implemented
                }

                // Pads the scroll container by the visible part of the bottom sheet so that
                // the sheet does not cover the last item in the list. Based on the observed "slideOffset".
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // For a 400 px sheet at slideOffset 0.5 the bottom padding becomes 200 px;
                    // fully expanded, at 1.0, it becomes 400 px.
                    scrollViewContainer.setPadding(0, 0, 0, (bottomSheet.height * slideOffset).toInt())
                }
            }
        )

        checkout.setOnClickListener {
            // Disabling the button first stops repeated taps from starting several checkouts
            // before handleCheckoutEvent enables it again.
            checkout.isEnabled = false
            viewModel.startCheckout()
        }
    }

    private fun showRequestPriceError(error: UserMessage) {
        requireContext().showDialog(
            error = error
        )
    }

    private fun showError(error: UserMessage) {
        // A retry button appears only when isRetryable is exactly true; both null and false give a
        // dialog with only the close button.
        val retryString = if (error.isRetryable == true) R.string.retry else null
        requireContext().showDialog(
            error = error,
            primaryTextRes = R.string.med_details_error_close,
            retryRes = retryString,
            primaryAction = { parentFragmentManager.popBackStack() },
            retryAction = { viewModel.fetchPrescriptions() }
        )
    }

    private fun updateView(medDetail: MedDetail) {
        modFlag.setWarning(medDetail.boxWarning)
        selectedPriceKey = medDetail.priceKey
        setSystemMessage(medDetail.systemMessage)
        setMedInfo(medDetail.medName, medDetail.dosage)
        instructions.text = medDetail.instructions
        // A null date shows a fallback label. The written date reuses the same label as the filled
        // date.
        filledDate.text = medDetail.filledDate
            ?.let { formatDate(it) }
            ?: getString(R.string.med_details_no_filled_date_label)
        writtenDate.text = medDetail.writtenDate
            ?.let { formatDate(it) }
            ?: getString(R.string.med_details_no_filled_date_label)
        // The status view reports its call-to-action, and this mapping picks the handler for it.
        // OPEN_URL does nothing when the URL or the context is null, and unlisted actions are
        // ignored.
        statusView.bindData(medDetail.status) { cta ->
            when (cta.action) {
                CtaAction.CALL_SUPPORT -> handleContactSupportClick()
                CtaAction.MANAGE_REFILLS -> showManageAutoRefillView(medDetail)
                CtaAction.OPEN_URL -> cta.url?.let { context?.openUrl(it) }
                CtaAction.REQUEST_TYPE -> viewModel.requestPrice(medDetail.rxId)
                else -> {}
            }
        }
        medImageUrl.text = medDetail.description
        if (medDetail.cartEnabled) {
            cartButton.show()
        } else {
            cartButton.hide()
        }
        paymentGroup.apply {
            val purchaseOptions = medDetail.purchaseOptions
            // Both a null list and an empty list hide the whole payment group. The checked-date
            // line appears only when pricingCheckedDate is present.
            if (purchaseOptions.isNullOrEmpty()) {
                hide()
            } else {
                show()
                medDetail.pricingCheckedDate?.let { checkedDate ->
                    pricingOptionsFetchedTextView.apply {
                        show()
                        text = getString(
                            R.string.pricing_options_checked_date, formatDate(checkedDate)
                        )
                    }
                } ?: pricingOptionsFetchedTextView.hide()

                populatePriceOptions(purchaseOptions)
            }
        }
        autoRefillImageView.apply {
            if (medDetail.autoRefillEnabled) show() else hide()
        }

        setupCancelButton(
            medName = medDetail.medName,
            canCancel = medDetail.canCancel,
            isAutoRefill = medDetail.autoRefillEnabled
        )

        // The refills group is shown only when refillsRemaining is non-null. The count is
        // converted to Double for CountFormatter before it goes into the string.
        medDetail.refillsRemaining?.let { remaining ->
            medDetailsRefillsGroup.show()
            refillsRemaining.text =
                getString(R.string.med_details_refills_remaining_body, CountFormatter.format(remaining.toDouble()))
        } ?: medDetailsRefillsGroup.hide()
    }

    private fun showManageAutoRefillView(medDetail: MedDetail) {
        // A missing unitPrice is passed as 0.0, because the priceUpper parameter takes a non-null
        // value.
        AutoRefillActivity.start(
            requireActivity(),
            prescriptionId = medDetail.prescriptionId,
            medName = medDetail.medName,
            ndc = medDetail.ndc,
            priceUpper = medDetail.unitPrice ?: 0.0,
            medDosage = medDetail.dosage,
            pharmacyName = medDetail.pharmacyName,
            pharmacyPhone = medDetail.pharmacyPhone,
            partnerId = medDetail.partnerId,
            prescriberName = medDetail.prescriberName,
            pharmacyId = medDetail.pharmacyId,
            owningPartner = viewModel.owningPartner
        )
    }

    /**
     * The chat button opens a LivePerson conversation only when the view model allows it;
     * otherwise it falls back to calling the support number.
     */
    private fun startChat() =
        if (viewModel.useLivePerson()) {
            livePersonController.showConversation(requireActivity())
        } else {
            CallUtils.call(requireContext(), getString(R.string.phone_number_support))
        }

    private fun callHelp() {
        CallUtils.call(requireContext(), getString(R.string.phone_number_ralvalor_cx))
    }

    private fun populatePriceOptions(purchaseOptions: List<PurchaseOption>) {
        with(pricingOptions) {
            // A new adapter is built on every render. The callback stores the key before saving
            // and tracking it, so the tracker receives the newly chosen key.
            val adapter = PricingOptionsAdapter(purchaseOptions) { key ->
                selectedPriceKey = key
                viewModel.saveSelectedPrice(key)
                tracker.trackPriceSelect(selectedPriceKey)
            }
            // The selection is applied before the adapter is attached, so the first bind already
            // shows the saved option.
            adapter.setSelectedOption(selectedPriceKey)
            this.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The id is stored under MED_ID, which is the key the lazy medId property reads.
         */
        fun newInstance(medId: String): MedDetailsFragment {
            val medDetailFragment = MedDetailsFragment()
            medDetailFragment.arguments = bundleOf(MED_ID to medId)
            return medDetailFragment
        }

        /**
         * Instead of returning a fragment, this hosts the medication screen in
         * SingleFragmentActivity, passing the medId inside SingleFragment.MedDetails together with
         * the title resource.
         */
        fun startAsActivity(activity: Activity, medId: String) {
            SingleFragmentActivity.start(
                activity,
                SingleFragment.MedDetails(medId),
                R.string.med_details_title
            )
        }

        const val MED_ID = "med_id"
    }
}
