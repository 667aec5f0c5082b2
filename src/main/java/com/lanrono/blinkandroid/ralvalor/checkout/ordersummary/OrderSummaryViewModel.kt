/*
 * Builds the checkout order-summary screen as a flat list of OrderSummaryItem rows from
 * CheckoutDataStore and runs the card-entry, signature and purchase requests behind it. fetchData
 * loads the order, then starts the attestation and payment-method loads, and each completed load
 * calls createOrderSummaryList, which rebuilds the whole list, posts it and recomputes
 * canPurchase. The rows and canPurchase depend on shared flags: termsAccepted, paymentAvailable
 * and signatureSaved, plus attestationCheckedMap. Saving a signature chains credentials, upload
 * and attestation persistence. Purchasing chains validateOrder, attestAll and navigation. Each
 * failure records errorType, which attemptErrorRecovery uses to pick a retry.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.ordersummary

import android.app.Application
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import autorefill.SpecialPricingType
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayload
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayloads
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestations
import com.lanrono.blinkandroid.core.ralvalor.common.Attestation
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.IneligibilityReason
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.SpecialPricing
import com.lanrono.blinkandroid.network.models.account.PersistSignatureRequest
import com.lanrono.blinkandroid.network.models.account.SignatureUploadCredentialsResponse
import com.lanrono.blinkandroid.ralvalor.checkout.CheckoutFragment
import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutNavigationFlow
import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutPricesUseCase
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import extensions.formatAsDollars
import extensions.toPharmacyLabels
import fulfillment.FulfillmentType
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import logging.Logger
import payment.PaymentGroup
import app.tallenor.PaymentGroupLabels
import app.tallenor.PaymentGroups
import account.AccountRepository
import account.PaymentRepository
import app.ralvalor.CheckoutDataStore
import app.ralvalor.RalvalorRepository
import tracking.TrackingUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import util.SingleLiveEvent
import util.formatAddress
import util.formatPayment
import util.formatPharmacyAddress
import app.ui.helpers.toPharmacyType
import java.io.File
import java.util.ArrayList
import java.util.HashMap

@Suppress("TooManyFunctions", "LongParameterList", "TooGenericExceptionCaught")
@HiltViewModel
class OrderSummaryViewModel @Inject constructor(
    context: Application,
    private val repository: RalvalorRepository,
    private val checkoutDataStore: CheckoutDataStore,
    private val checkoutNavigationFlow: RalvalorCheckoutNavigationFlow,
    private val pricesUseCase: RalvalorCheckoutPricesUseCase,
    private val tracker: OrderSummaryTracker,
    private val paymentRepo: PaymentRepository,
    private val trackingUtils: TrackingUtils,
    private val accountRepo: AccountRepository
) : AndroidViewModel(context) {

    /**
     * Screen state for the fragment: Loading while a request runs, Success with the rebuilt row
     * list, or Error carrying the last errorType.
     */
    private val orderSummaryState = MutableLiveData<OrderSummaryViewState>()

    /**
     * Written only by checkCanPurchase, so it changes only when that method is called after one of
     * its inputs changes.
     */
    private val canPurchase = MutableLiveData<Boolean>()

    /**
     * Every subscription in this class is added here so that onCleared can stop all pending
     * callbacks at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds the attestation whose terms the user tapped; showAttestation exposes it.
     */
    private val attestation = MutableLiveData<Attestation>()

    /**
     * One-shot events, so a configuration change does not replay a scan, card update or card
     * error.
     */
    private val openCardScan = SingleLiveEvent<Unit>()

    private val openCardUpdate = SingleLiveEvent<PaymentGroup>()

    private val cardEntryError = SingleLiveEvent<Unit>()

    private val purchaseCost = MutableLiveData<String>()

    /**
     * Derived from the pharmacy in getPaymentMethods. It selects the payment group, the Stripe
     * publishable key and the logo on the signature row; null falls back to the default group
     * labels where that is handled.
     */
    private var owningPartner: PaymentGroupLabels? = null

    /**
     * Becomes true only after every signature attestation has been persisted, in
     * onPersistSignatureSuccessful.
     */
    private var signatureSaved = false

    /**
     * Last attestation response; its list becomes the AttestationItem row once the forms are
     * loaded.
     */
    private var patientAttestations: PatientAttestations? = null

    private var termsAccepted = false

    /**
     * Settled on every list build: true when the payment section is hidden or a payment method is
     * selected, false when the card-entry row is added instead.
     */
    private var paymentAvailable = false

    /**
     * Keyed by attestation id, so a later put for the same id replaces the earlier one. It feeds
     * both termsAccepted and the payloads sent by placeOrder.
     */
    private val attestationCheckedMap = HashMap<String, Attestation>()

    /**
     * Only read here as the argument to page-visit tracking.
     */
    private var isAttestationRequired = false

    /**
     * Records the kind of the most recent failure before each Error state is posted;
     * attemptErrorRecovery switches on it.
     */
    private var errorType: ErrorType? = null

    /**
     * Set to true when payment methods cannot be loaded.
     */
    var fetchDataError = MutableLiveData<Boolean>()

    /**
     * PNG from the last SaveSignatureClicked action, kept so a signature retry can upload the same
     * file.
     */
    private var signatureFile: File? = null

    private var signatureCopy: String? = null

    /**
     * Carries a display name, a second label (item name, else medId, else empty) and the pricing
     * to show.
     */
    private val openSpecialPricing = SingleLiveEvent<Triple<String, String, SpecialPricing>>()

    private val openIneligibilityReason = SingleLiveEvent<IneligibilityReason>()

    /**
     * Disposing before super ensures no repository callback posts into LiveData after the view
     * model is gone.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun addAutoRefillDisclaimer(
        items: MutableList<OrderSummaryItem>
    ) {
        // Added on every build, whatever the prescriptions are.
        items.add(OrderSummaryItem.AutoRefillDisclaimer(checkoutDataStore.autoRefillDisclaimer))
    }

    private fun addAutoRefillSection(
        items: MutableList<OrderSummaryItem>
    ) {
        // The header is added even when no prescription is auto-refill eligible; the section is
        // then the header alone.
        items.add(OrderSummaryItem.AutoRefillHeader)
        // Position just after the header, which sits after the terms and signature rows already in
        // the list.
        val insertIndex = items.size
        checkoutDataStore.prescriptions.forEach { p ->
            val shouldAdd = p.purchaseOption?.autoRefillEnrollment?.enrollmentId != null
            val item =
                checkoutDataStore.getRalvalorItem(
                    p.rxOsPrescriptionId
                )

            if (checkoutDataStore.isAutoRefillEligible(p)) {
                // Enrolled prescriptions go right after the header, the rest are appended
                val index = if (shouldAdd) insertIndex else items.size
                items.add(
                    index,
                    OrderSummaryItem.AutoRefillItem(
                        name = item?.detail?.name ?: p.drug.name,
                        rxOsPrescriptionId = p.rxOsPrescriptionId,
                        isCartAutoRefillChecked = checkoutDataStore.autoRefillSelections[p.rxOsPrescriptionId] == true,
                        autoRefillEnrollment = p.purchaseOption?.autoRefillEnrollment
                    )
                )
            }
        }
        // Flags the final row only when it is an auto-refill row, so a header-only section flags
        // nothing. When every row was enrolled, the flagged row is the first prescription
        // inserted.
        items.lastOrNull()?.let { if (it is OrderSummaryItem.AutoRefillItem) it.isLast = true }
    }

    /**
     * Sends the Stripe token's card details to the repository. On a null card, expMonth and
     * expYear become the text "null" through toString on a nullable value. The owning-partner id
     * is sent only for the credit group; see getOwningPartnerId.
     */
    private fun addCard(token: Token) {
        disposables +=
                repository.addPaymentMethod(
                    token.id,
                    token.card?.brand?.name,
                    token.card?.last4,
                    token.card?.expMonth.toString(),
                    token.card?.expYear.toString(),
                    getOwningPartnerId(owningPartner?.id),
                    PaymentGroups.fromLabels(owningPartner).id
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            cardEntryError.postValue(Unit)
                            errorType = ErrorType.CARD_ERROR
                            orderSummaryState.postValue(
                                OrderSummaryViewState.Error(
                                    errorType!!
                                )
                            )
                        },
                        onSuccess = { paymentMethods ->
                            for (paymentMethod in paymentMethods) {
                                // If several methods are default, the last one wins. If none is,
                                // the previous selection stays, unlike getPaymentMethods, which
                                // clears it first.
                                if (paymentMethod.isDefault) {
                                    checkoutDataStore.selectedPaymentMethod = paymentMethod
                                }
                            }
                            createOrderSummaryList()
                        }
                    )
    }

    private fun addDeliveryAddressSection(
        items: MutableList<OrderSummaryItem>
    ) {
        // Kotlin's in on an array uses contains, so a missing fulfillment option (null) also shows
        // the address; other fulfillment types skip this row.
        if (checkoutDataStore
                .fulfillmentOption
                ?.fulfillmentType in
            arrayOf(
                FulfillmentType.DELIVERY,
                FulfillmentType.COURIER,
                FulfillmentType.DIGITAL,
                null
            )
        ) {
            val address =
                (checkoutDataStore
                    .deliveryDetails
                    ?.address)
                    .formatAddress(true)
            // The row is left out when formatting yields no address text.
            if (address != null) {
                items.add(OrderSummaryItem.DeliveryItem(address, checkoutDataStore.isAddressEditable))
            }
        }
    }

    private fun addFulfillmentMethodSection(
        items: MutableList<OrderSummaryItem>
    ) {
        val medList = mutableListOf<String>()
        // With no order items loaded (a failed order fetch), no medication is listed.
        checkoutDataStore.orderItems.orEmpty().forEach { medList.add(it.detail.name) }
        // Pharmacy name, phone and locality may be missing; locality defaults to false and the
        // fulfillment type to DELIVERY.
        val pharmacy = checkoutDataStore.pharmacy?.name
        val pharmacyPhoneNumber = checkoutDataStore.fulfillmentOption?.phoneNumber
        val pharmacyIsLocal = checkoutDataStore.fulfillmentOption?.isLocal ?: false
        items.add(
            OrderSummaryItem.FulfillmentTypeItem(
                medList,
                pharmacy,
                pharmacyPhoneNumber,
                pharmacyIsLocal,
                checkoutDataStore.fulfillmentOption?.fulfillmentType ?: FulfillmentType.DELIVERY
            )
        )
    }

    private fun addInfoItem(
        items: MutableList<OrderSummaryItem>
    ) {
        val infoText =
            checkoutDataStore
                .deliveryDetails
                ?.info
                ?.text
        // Added even when there is no info text; the item receives null.
        items.add(OrderSummaryItem.InfoItem(infoText))
    }

    private fun addOrderItemsSection(
        items: MutableList<OrderSummaryItem>
    ) {
        items.add(OrderSummaryItem.HeaderItem(R.string.your_order))
        // Each priced item that calculatePrices hands to this lambda becomes one OrderItem row, in
        // the order it is handed over.
        pricesUseCase
            .calculatePrices {
                items.add(
                    OrderSummaryItem.OrderItem(
                        name = it.detail.name,
                        price = it.detail.price,
                        description = checkoutDataStore.getItemDescription(it) ?: "",
                        availableWithBlinkPlus =
                        checkoutDataStore.autoRefillSelections[
                            it
                                .detail
                                .rxOsPrescriptionId
                        ] ==
                                true,
                        rxOsPrescriptionId = it.detail.rxOsPrescriptionId
                    )
                )
            }
        // The same formatted total that updateCost later posts to purchaseCost.
        val grandTotal = pricesUseCase.getSummary().total.formatAsDollars()
        val deliveryCost = checkoutDataStore.deliveryCost
        val insuranceTypeBlinkPlus = checkoutDataStore.insuranceTypeBlinkPlus
        // Missing savings show as 0.
        val blinkPlusTotalSavings = checkoutDataStore.blinkPlusTotalSavings ?: 0
        items.add(
            OrderSummaryItem.TotalSectionItem(
                grandTotal,
                deliveryCost,
                insuranceTypeBlinkPlus,
                blinkPlusTotalSavings
            )
        )
        // A hidden payment section counts as payment being available, so canPurchase is not
        // blocked for orders that need no card.
        if (pricesUseCase.shouldNotShowPaymentSection()) {
            paymentAvailable = true
        }
    }

    private fun addPatientInformationItem(
        items: MutableList<OrderSummaryItem>
    ) {
        items.add(OrderSummaryItem.PatientInfoItem)
    }

    private fun addPaymentEntrySection(
        items: MutableList<OrderSummaryItem>
    ) {
        // Runs after addOrderItemsSection, so a hidden section has already set paymentAvailable to
        // true and this block is skipped.
        val hasPayment = checkoutDataStore.selectedPaymentMethod != null
        val notShowPaymentSection = pricesUseCase.shouldNotShowPaymentSection()
        if (!hasPayment && !notShowPaymentSection) {
            // Index 0 puts the card-entry row at the very top, above the terms and signature rows
            // added earlier in this build.
            items.add(
                0,
                OrderSummaryItem.PaymentEntryItem(
                    brand = null,
                    lastFourDigits = null,
                    expiryDate = null,
                    formIsValid = false
                )
            )
            paymentAvailable = false
        }
    }

    private fun addPaymentInfoSection(
        items: MutableList<OrderSummaryItem>
    ) {
        // When the section is hidden, paymentAvailable was already set to true by
        // addOrderItemsSection.
        if (pricesUseCase.shouldNotShowPaymentSection()) return
        checkoutDataStore.selectedPaymentMethod?.let {
            items.add(
                OrderSummaryItem
                    .PaymentItem(
                        lastFourDigits = it.last4.formatPayment(),
                        expiryDate = it.expiryDate ?: ""
                    )
            )
            // Overrides nothing set earlier in the same build: the entry section only sets false
            // when no method is selected.
            paymentAvailable = true
        }
    }

    /**
     * Tokenizes the card with Stripe under the partner's key, then hands the token to addCard.
     * With no owning partner or no key, nothing happens and no loading state is shown.
     */
    private fun addPaymentMethod(params: CardParams) {
        owningPartner?.stripeKey?.let { key ->
            orderSummaryState.value = OrderSummaryViewState.Loading
            Stripe(getApplication<Application>(), key).createCardToken(
                params,
                null,
                null,
                object : ApiResultCallback<Token> {
                    override fun onSuccess(result: Token) {
                        addCard(result)
                    }

                    // Only the error state is posted here; the cardEntryError event fires only
                    // when addCard fails on the server.
                    override fun onError(e: Exception) {
                        errorType = ErrorType.CARD_ERROR
                        orderSummaryState
                            .postValue(
                                OrderSummaryViewState.Error(
                                    errorType!!
                                )
                            )
                    }
                }
            )
        }
    }

    private fun addPharmacySection(
        items: MutableList<OrderSummaryItem>
    ) {
        // No pharmacy means no pharmacy row.
        checkoutDataStore.pharmacy?.let {
            items.add(
                OrderSummaryItem.PharmacyItem(
                    name = it.name,
                    address = it.address.formatPharmacyAddress(true),
                    phoneNumber =
                    PhoneNumberUtils.formatNumber(
                        it.phoneNumber,
                        "US"
                    ),
                    fulfillment =
                    checkoutDataStore.fulfillmentOption?.fulfillmentType ?: FulfillmentType.DELIVERY
                )
            )
        }
    }

    /**
     * The signature row takes canPurchase and purchaseCost as they stood before this build,
     * because updateCost and checkCanPurchase run after the list is built.
     */
    private fun addSignatureSection(
        items: MutableList<OrderSummaryItem>
    ) {
        items.add(
            OrderSummaryItem.SignatureItem(
                canPurchase.value ?: false,
                purchaseCost.value,
                "${accountRepo.getCurrentUser()?.firstName} ${accountRepo.getCurrentUser()?.lastName}",
                signatureSaved,
                checkoutDataStore.signature,
                (
                        owningPartner
                            ?: PaymentGroupLabels.DefaultGroupLabels
                        ).logo,
                checkoutDataStore.signatureInfo,
                getSignatureAttestations()
            )
        )
    }

    private fun addSurveys(
        items: MutableList<OrderSummaryItem>
    ) {
        // One row per survey; a null survey list adds nothing.
        checkoutDataStore.surveys?.forEach { items.add(OrderSummaryItem.SurveyItem(it.id, it.title)) }
    }

    private fun addTermsAndConditionsSection(
        items: MutableList<OrderSummaryItem>
    ) {
        // Recomputed here because rebuilds also follow attestation loads that change the map.
        setAllTermsAccepted()
        // No row until getPharmacyAttestations has finished.
        patientAttestations?.attestations?.let { items.add(OrderSummaryItem.AttestationItem(it)) }
    }

    /**
     * All four must hold. For example, accepted terms, a saved signature and a chosen fulfillment
     * still give false while no payment is available.
     */
    private fun checkCanPurchase() {
        canPurchase.value =
            termsAccepted &&
                    paymentAvailable &&
                    signatureSaved &&
                    checkoutDataStore.fulfillmentOption != null
    }

    /**
     * Rebuilds the list from scratch on every call. The order of the section calls matters: the
     * payment calls settle paymentAvailable before checkCanPurchase runs, and the entry row jumps
     * to index 0 regardless of the order of the other rows.
     */
    private fun createOrderSummaryList() {
        val items = mutableListOf<OrderSummaryItem>()
        addTermsAndConditionsSection(items)
        addSignatureSection(items)
        addAutoRefillSection(items)
        addOrderItemsSection(items)
        addPaymentEntrySection(items)
        addPharmacySection(items)
        addDeliveryAddressSection(items)
        addFulfillmentMethodSection(items)
        addPaymentInfoSection(items)
        addPatientInformationItem(items)
        addSurveys(items)
        addAutoRefillDisclaimer(items)
        addInfoItem(items)

        updateCost()

        // postValue lets this be called from any thread that a repository callback arrives on.
        orderSummaryState.postValue(OrderSummaryViewState.Success(items))
        checkCanPurchase()
        tracker.trackPageVisitOrderSummary(isAttestationRequired)
    }

    /**
     * Builds one payload per entry in the map; a null hasAgreed is sent as false, and a missing
     * form result as a null form id.
     */
    private fun createPatientAttestationPayloads() = PatientAttestationPayloads(
        attestationCheckedMap.map {
            PatientAttestationPayload(
                it.value.hasAgreed ?: false,
                it.value.formResult?.id,
                it.value.id
            )
        }
    )

    /**
     * Returns the id only when it equals the credit group's id; any other id, or null, gives null.
     */
    private fun getOwningPartnerId(id: String?): String? {
        var value: String? = null

        if (id == PaymentGroupLabels.CreditGroupLabels.id) {
            value = id
        }
        return value
    }

    private fun getPaymentMethods() {
        // Recomputed on each call, so a pharmacy change picks a new payment group and Stripe key.
        owningPartner =
            checkoutDataStore
                .pharmacy
                ?.toPharmacyType()
        disposables +=
                paymentRepo
                    .getPaymentMethods(PaymentGroups.fromLabels(owningPartner).id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { onGetPaymentMethodsError() },
                        onSuccess = { paymentMethods ->
                            checkoutDataStore.selectedPaymentMethod = null
                            for (paymentMethod in paymentMethods) {
                                if (paymentMethod.isDefault) {
                                    checkoutDataStore.selectedPaymentMethod = paymentMethod
                                }
                            }
                            createOrderSummaryList()
                        }
                    )
        // The list is built right away from the current store, and rebuilt again when the methods
        // arrive.
        orderSummaryState.postValue(OrderSummaryViewState.Loading)
        createOrderSummaryList()
    }

    /**
     * Loads the order's attestations and their authorization forms, fills attestationCheckedMap,
     * then rebuilds the list. Failures are only logged, so the screen stays without attestation
     * rows and no errorType is set.
     */
    private fun getPharmacyAttestations() {
        val orderId = checkoutDataStore.orderId
        disposables +=
                repository
                    .getPatientAttestations(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { attestations ->
                            disposables +=
                                    setFormToAttestation(
                                        attestations.attestations.mapNotNull {
                                            // Only attestations with content have a form to load.
                                            // The rest are still added to the map in the success
                                            // callback below.
                                            val content = it.content
                                            if (!content.isNullOrEmpty()) it else null
                                        },
                                        {
                                            // The callback ignores the list it receives and reads
                                            // the original response, whose objects already carry
                                            // formResult, set in setFormToAttestation.
                                            attestations.attestations.forEach { attestation ->
                                                attestationCheckedMap[attestation.id] = attestation
                                            }
                                            patientAttestations = attestations
                                            createOrderSummaryList()
                                        },
                                        { error -> Logger.logError(error) }
                                    )
                        },
                        { error -> Logger.logError(error) }
                    )
    }

    /**
     * Groups prescriptions by pharmacy into one signature attestation each, then appends a default
     * SignatureAttestation. For example, two prescriptions from P and one from Q give entries for
     * P (two medicines) and Q, plus the default entry, three in all.
     */
    private fun getSignatureAttestations(): List<OrderSummaryItem.SignatureAttestation> {
        val attestationMap =
            HashMap<String, OrderSummaryItem.SignatureAttestation>()
        // Runs only for its side effects on attestationMap; the mapped list is discarded.
        checkoutDataStore.prescriptions.map {
            // The map key is the pharmacy's name, stored as pharmacyId, while its code is stored
            // as pharmacyName. Prescriptions with no pharmacy share the empty key.
            val pharmacyId = it.pharmacy?.name ?: ""
            val pharmacyName = it.pharmacy?.code ?: ""
            val pharmacyType = pharmacyName.toPharmacyLabels()
            val id = it.rxOsPrescriptionId
            val medId = it.drug.medId
            // Empty when no order item matches the prescription, and that empty name is still
            // added to medicines.
            val rxName =
                checkoutDataStore
                    .orderItems
                    ?.find { item -> item.detail.rxOsPrescriptionId == id }
                    ?.detail
                    ?.name ?: ""
            val infoId = R.string.signature_attestation_pharmacy_info
            val type = OrderSummaryItem.SignatureAttestationType.Pharmacy

            if (attestationMap.containsKey(pharmacyId)) {
                attestationMap[pharmacyId]?.apply {
                    // Null medIds are skipped, so medIds can be shorter than medicines.
                    if (medId != null) {
                        medIds.add(medId)
                    }
                    medicines.add(rxName)
                }
            } else {
                attestationMap[pharmacyId] =
                    OrderSummaryItem.SignatureAttestation(
                        medIds = if (medId != null) arrayListOf(medId) else arrayListOf(),
                        medicines = arrayListOf(rxName),
                        pharmacyName = pharmacyName,
                        pharmacyId = pharmacyId,
                        type = type,
                        infoTextId = infoId,
                        logo = pharmacyType.logo
                    )
            }
        }
        // Pharmacy entries follow HashMap iteration order, not prescription order; the default
        // entry is always last.
        return attestationMap.values
            .toMutableList()
            .also {
                it.add(OrderSummaryItem.SignatureAttestation())
                it.forEach { attestation ->
                    attestation.medNames = checkoutDataStore.getMedicationNames(attestation.medicines)
                }
            }
            .toList()
    }

    /**
     * Only the special-pricing type opens anything. The event is emitted only when the
     * prescription is found and its partner has special pricing.
     */
    private fun handleAutoRefillCtaClick(action: OrderSummaryListAction.OnAutoRefillCtaClicked) {
        when (action.type) {
            SpecialPricingType.SPECIAL_PRICING -> {
                val prescription = checkoutDataStore.prescriptions
                    .find { item -> item.rxOsPrescriptionId == action.rxOsPrescriptionId }
                val item = checkoutDataStore.getRalvalorItem(action.rxOsPrescriptionId)

                prescription?.purchaseOption?.pharmaPartner?.specialPricing?.let { pricing ->
                    openSpecialPricing.value = Triple(
                        item?.detail?.name
                            ?: prescription.drug.name,
                        item?.detail?.name
                            ?: prescription.drug.medId ?: "",
                        pricing
                    )
                }
            }
            else -> Unit
        }
    }

    private fun handleAutoRefillToggled(action: OrderSummaryListAction.OnAutoRefillToggle) {
        checkoutDataStore.setAutoRefillSelection(
            action.rxOsPrescriptionId,
            action.isChecked
        )
        // The rebuild refreshes both the checkbox row and the availableWithBlinkPlus flag on the
        // order rows.
        createOrderSummaryList()
    }

    private fun handleIneligibleMoreInfoClick(action: OrderSummaryListAction.OnIneligibleMoreInfoClicked) {
        // A null reason emits nothing.
        action.ineligibilityReason?.also {
            openIneligibilityReason.value = it
        }
    }

    private fun handleSurveyClicked(action: OrderSummaryListAction.OnSurveyItemClicked) {
        checkoutNavigationFlow.updateSurvey(action.surveyId)
    }

    private fun onGetPaymentMethodsError() {
        fetchDataError.value = true
    }

    /**
     * Last step of the signature chain. The rebuild shows the saved signature and also runs
     * checkCanPurchase again.
     */
    private fun onPersistSignatureSuccessful() {
        tracker.trackSaveSignatureSuccessful()
        signatureSaved = true
        checkCanPurchase()
        createOrderSummaryList()
    }

    /**
     * Persists every signature attestation concurrently. The orderId here is the key from the
     * upload response passed by uploadSignature.
     */
    private fun persistAttestations(
        orderId: String,
        attestations: List<OrderSummaryItem.SignatureAttestation>
    ) {
        // An empty list is sent as null rather than as an empty list.
        fun getMedId(attestation: OrderSummaryItem.SignatureAttestation): List<Long>? =
            if (attestation.medIds.isEmpty()) {
                null
            } else {
                attestation.medIds.map { it.toLong() }
            }

        fun getNpi(attestation: OrderSummaryItem.SignatureAttestation): Long? =
            if (attestation.npi.isEmpty()) null else attestation.npi.toLong()

        fun getCompletableAttestation(
            orderId: String,
            attestation: OrderSummaryItem.SignatureAttestation
        ): Completable {
            val request = PersistSignatureRequest(
                attestation.signatureAttestation,
                accountRepo.getCurrentUser()?.userId ?: "",
                true,
                orderId,
                getMedId(attestation),
                getNpi(attestation)
            )
            return accountRepo
                .persistSignature(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        fun getCompletableAttestations(
            orderId: String,
            attestations: List<OrderSummaryItem.SignatureAttestation>
        ): List<CompletableSource> {
            val completables = ArrayList<CompletableSource>()
            attestations.forEach { completables.add(getCompletableAttestation(orderId, it)) }
            return completables
        }

        disposables +=
                getCompletableAttestations(orderId, attestations)
                    .toTypedArray()
                    .let {
                        // The merged Completable finishes only after every persist call completes,
                        // and the first failure goes to onError. An empty list completes at once.
                        Completable
                            .mergeArray(
                                *it
                            )
                    }
                    .subscribeBy(
                        onError = { persistAttestationsOnError(it) },
                        onComplete = { onPersistSignatureSuccessful() }
                    )
    }

    /**
     * Sets SIGNATURE_ERROR so that attemptErrorRecovery restarts the whole signature save.
     */
    private fun persistAttestationsOnError(error: Throwable) {
        errorType = ErrorType.SIGNATURE_ERROR
        orderSummaryState
            .postValue(OrderSummaryViewState.Error(errorType!!))
        trackBlinkError(error)
    }

    /**
     * Sends the attestation payloads from the map. On success it tracks the order, moves to the
     * next checkout step and records purchase and auto-refill tracking. On failure it sets
     * PURCHASE_ERROR, so recovery re-runs validation and then this call.
     */
    private fun placeOrder() {
        disposables +=
                repository
                    .attestAll(
                        createPatientAttestationPayloads()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            errorType = ErrorType.PURCHASE_ERROR
                            orderSummaryState
                                .postValue(
                                    OrderSummaryViewState.Error(
                                        errorType!!
                                    )
                                )
                            Logger.logError(it)
                            if (it is BlinkError) {
                                // The error code is passed for both the first and third arguments.
                                tracker
                                    .trackPurchaseFailed(
                                        it.code.toString(),
                                        it.message.toString(),
                                        it.code.toString()
                                    )
                            }
                        },
                        onComplete = {
                            tracker
                                .completedOrder(
                                    checkoutDataStore.orderId,
                                    checkoutDataStore.prescriptions.size,
                                    checkoutDataStore.pharmacy?.code
                                )
                            checkoutNavigationFlow.moveToNextFragmentFrom(
                                CheckoutFragment.ORDER_SUMMARY
                            )
                            tracker
                                .trackPurchaseSuccessful(
                                    checkoutDataStore.prescriptions.map {
                                        it.drug.name
                                    },
                                    checkoutDataStore.orderId
                                )
                            tracker.trackEnrolledInAutoRefill(
                                checkoutDataStore.autoRefillEnrollments,
                                checkoutDataStore.orderId
                            )
                        }
                    )
    }

    /**
     * Step one of the signature chain: fetch upload credentials, upload signatureFile, persist the
     * attestations, then mark the signature saved. A failure at any step posts SIGNATURE_ERROR.
     */
    private fun saveSignature(signatureAttestations: List<OrderSummaryItem.SignatureAttestation>) {
        tracker.trackSaveSignatureClick()
        disposables +=
                accountRepo
                    .getSignatureCredentials()
                    .subscribeBy(
                        onError = {
                            errorType = ErrorType.SIGNATURE_ERROR
                            orderSummaryState
                                .postValue(
                                    OrderSummaryViewState.Error(
                                        errorType!!
                                    )
                                )
                            trackBlinkError(it)
                        },
                        onSuccess = {
                            uploadSignature(
                                response = it,
                                signatureFile = signatureFile,
                                signatureAttestations = signatureAttestations
                            )
                        }
                    )
    }

    private fun setAllTermsAccepted() {
        // True when no entry is required and explicitly not agreed. An empty map gives true, and a
        // required entry with hasAgreed null does not block.
        termsAccepted = attestationCheckedMap
            .filter {
                it.value.requiredForPurchase == true && it.value.hasAgreed == false
            }.isEmpty()
    }

    /**
     * Loads the authorization form for each attestation with content and stores it on that
     * attestation. It then zips the results so that onSuccess runs once after all loads. With
     * nothing to load, an empty array lets onSuccess run at once. A single failed load sends the
     * whole batch to onError.
     */
    private fun setFormToAttestation(
        attestations: List<Attestation>,
        onSuccess: (List<Attestation>?) -> Unit,
        onError: ((Throwable) -> Unit)
    ) =
        attestations
            .mapNotNull {
                val content = it.content
                if (!content.isNullOrEmpty()) {
                    repository
                        .loadPatientAuthorizationForm(content)
                        .subscribeOn(Schedulers.io())
                        .flatMap { form ->
                            it.formResult = form.result
                            Single.just(it)
                        }
                } else {
                    null
                }
            }
            .let { singles ->
                (if (singles.isEmpty()) Single.just(arrayOf<Any>()) else Single.zip(
                    singles
                ) { list -> list })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onSuccess = {
                        onSuccess.invoke(
                            it.toList() as? List<Attestation>
                        )
                    }, onError = {
                        onError.invoke(it)
                    })
            }

    /**
     * Only BlinkError failures are tracked, with the error code used for both the first and third
     * arguments.
     */
    private fun trackBlinkError(error: Throwable) {
        if (error is BlinkError) {
            tracker
                .trackSaveSignatureFailed(
                    error.code.toString(),
                    error.message.toString(),
                    error.code.toString(),
                    "saveSignature"
                )
        }
    }

    private fun updateCost() {
        val total =
            pricesUseCase.getSummary().total.formatAsDollars()
        // postValue means observers see the total after the current main-thread work finishes.
        purchaseCost.postValue(total)
    }

    /**
     * Uploads the file with the fetched credentials. On completion it persists the attestations
     * under the response key, or an empty key when there is none.
     */
    private fun uploadSignature(
        response: SignatureUploadCredentialsResponse,
        signatureFile: File?,
        signatureAttestations: List<OrderSummaryItem.SignatureAttestation>
    ) {
        disposables +=
                accountRepo
                    .uploadSignature(
                        response,
                        signatureFile
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            errorType = ErrorType.SIGNATURE_ERROR
                            orderSummaryState
                                .postValue(
                                    OrderSummaryViewState.Error(
                                        errorType!!
                                    )
                                )
                            trackBlinkError(it)
                        },
                        onComplete = {
                            persistAttestations(
                                response.key ?: "",
                                signatureAttestations
                            )
                        }
                    )
    }

    /**
     * Retries based on the last failure kind. A signature retry saves the same signature
     * attestations again. CARD_ERROR and null do nothing.
     */
    fun attemptErrorRecovery() {
        when (errorType) {
            ErrorType.PURCHASE_ERROR -> onCompletePurchaseClicked()
            ErrorType.TERMS_ERROR -> fetchData()
            // The retry builds a fresh list from getSignatureAttestations and reuses the
            // signatureFile stored by the last save click.
            ErrorType.SIGNATURE_ERROR -> saveSignature(getSignatureAttestations())
            else -> Unit
        }
    }

    fun canPurchase(): LiveData<Boolean> = canPurchase

    fun cardEntryError(): LiveData<Unit> = cardEntryError

    /**
     * Loads the order, then starts the attestation load, updates the store and loads payment
     * methods. A failed order load still loads payment methods, so the list is built from whatever
     * the store already holds.
     */
    fun fetchData() {
        disposables +=
                repository.getOrder()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { getPaymentMethods() },
                        onSuccess = { order ->
                            getPharmacyAttestations()
                            checkoutDataStore.updateOrder(order)
                            getPaymentMethods()
                        }
                    )
    }

    fun onCompletePurchaseClicked() {
        tracker.trackPurchaseClick()
        trackingUtils.trackEvent(
            "Clicked",
            "Complete Purchase",
            "button",
            null
        )
        // Set through value, so this must be called on the main thread.
        orderSummaryState.value = OrderSummaryViewState.Loading
        // Validation must complete before placeOrder runs. A validation failure sets
        // PURCHASE_ERROR but skips the purchase-failed tracking done in placeOrder.
        disposables +=
                repository
                    .validateOrder()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            errorType = ErrorType.PURCHASE_ERROR
                            orderSummaryState
                                .postValue(
                                    OrderSummaryViewState.Error(
                                        errorType!!
                                    )
                                )
                            Logger.logError(it)
                        },
                        onComplete = { placeOrder() }
                    )
    }

    /**
     * Returns Unit? because some branches, such as a let on null card params, evaluate to null.
     */
    fun onListAction(action: OrderSummaryListAction): Unit? =
        when (action) {
            is OrderSummaryListAction.PatientInfoClicked ->
                checkoutNavigationFlow.updateProfile()

            is OrderSummaryListAction.DeliveryAddressClicked ->
                checkoutNavigationFlow.updateAddress()

            is OrderSummaryListAction.SwitchFulfillmentTypeClicked -> {
                tracker.editFulfillmentClicked(checkoutDataStore.orderId)
                checkoutNavigationFlow.updateFulfillmentMethod()
            }

            is OrderSummaryListAction.OnCardValidationChange ->
                action.cardParams?.let(::addPaymentMethod)

            is OrderSummaryListAction.CaptureCardButtonClicked ->
                openCardScan.postValue(Unit)

            is OrderSummaryListAction.OnTermsAccepted ->
                updateAttestationCheck(action.attestation)

            is OrderSummaryListAction.OnTermsClicked ->
                attestation.postValue(action.attestation)

            // Sends the payment group derived from the owning partner, or the default group when
            // no owning partner has been set.
            OrderSummaryListAction.PaymentItemClicked ->
                openCardUpdate.postValue(PaymentGroups.fromLabels(owningPartner))

            is OrderSummaryListAction.OnAutoRefillToggle ->
                handleAutoRefillToggled(action)

            is OrderSummaryListAction.OnIneligibleMoreInfoClicked ->
                handleIneligibleMoreInfoClick(action)

            is OrderSummaryListAction.OnAutoRefillCtaClicked ->
                handleAutoRefillCtaClick(action)

            is OrderSummaryListAction.OnSurveyItemClicked ->
                handleSurveyClicked(action)

            is OrderSummaryListAction.SaveSignatureClicked -> {
                // Stored before saving so that a SIGNATURE_ERROR retry can upload the same file.
                signatureFile = action.signaturePngFile
                signatureCopy = action.signatureAttestationCopy
                saveSignature(action.item.signatureAttestations)
            }

            is OrderSummaryListAction.SignatureContinuePurchaseClicked ->
                onCompletePurchaseClicked()

            OrderSummaryListAction.SignatureFocused -> tracker.trackSignatureFocused()

            is OrderSummaryListAction.SignatureSigned -> checkoutDataStore.updateSignature(
                action.signature
            )
        }

    fun openCardScan(): LiveData<Unit> = openCardScan

    fun openCardUpdate(): LiveData<PaymentGroup> = openCardUpdate

    fun openIneligibilityReason(): LiveData<IneligibilityReason> = openIneligibilityReason

    fun openSpecialPricing(): LiveData<Triple<String, String, SpecialPricing>> = openSpecialPricing

    fun orderSummaryState(): LiveData<OrderSummaryViewState> = orderSummaryState

    fun purchaseCost(): LiveData<String> = purchaseCost

    fun showAttestation(): LiveData<Attestation> = attestation

    fun updateAttestationCheck(attestation: Attestation) {
        // Replaces any entry with the same id, then recomputes acceptance and canPurchase. The
        // list itself is not rebuilt.
        attestationCheckedMap[attestation.id] = attestation
        setAllTermsAccepted()
        checkCanPurchase()
    }
}
