/*
 * Drives a medication-list screen by loading prescriptions, the current order, patient details and
 * system messages through the repository. Results are cached in the local data store, and the
 * store's state is turned into list items and a cart summary posted as LiveData. Load paths funnel
 * into updateViewData, which builds the list and passes it through viewStateReducer so a refresh
 * can keep a populated screen instead of showing a loader. Cart add or remove clicks made while
 * loadingMedications is set are parked in the holding fields and replayed by
 * handleDelayedCartAction once a load finishes. Checkout requests travel through a PublishSubject
 * before callStartCheckout runs, and all Rx subscriptions share one CompositeDisposable released
 * in onCleared.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.AccountRepository
import app.ralvalor.CheckoutDataStore
import app.ralvalor.RalvalorDataStore
import ralvalor.RalvalorListItem
import app.ralvalor.RalvalorPrescriptionsUseCase
import app.ralvalor.RalvalorRepository
import app.ui.helpers.ErrorEventSource
import app.ui.helpers.toPharmacyType
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import messages.UserMessage
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import logging.Logger
import mappers.Mapper
import rx.applySchedulers
import orders.OrderStatus
import tracking.TrackingUtils
import util.UserMessageMapper
import util.asCurrency

@HiltViewModel
class RalvalorMyMedsViewModel @Inject constructor(
    private val repository: RalvalorRepository,
    private val accountRepository: AccountRepository,
    private val ralvalorPrescriptionsUseCase: RalvalorPrescriptionsUseCase,
    private val ralvalorSystemMessagesUseCase: RalvalorSystemMessagesUseCase,
    private val checkoutDataStore: CheckoutDataStore,
    private val localDataStore: RalvalorDataStore,
    private val tracker: RalvalorMyMedsTracker,
    private val trackingUtils: TrackingUtils
) : ViewModel() {

    // region Observables and subscriptions
    private val disposables = CompositeDisposable()

    /**
     * Carries errors from requestRx and from failed cart adds; set with postValue so Rx worker
     * threads can write it.
     */
    private val _userMessageError = MutableLiveData<UserMessage>()
    val userMessageError: LiveData<UserMessage> = _userMessageError

    /**
     * Normally written through propagate, but an ERROR order posts OrderErrorState here directly,
     * bypassing viewStateReducer.
     */
    private val _viewState = MutableLiveData<RalvalorMyMedsViewState>()
    val viewState: LiveData<RalvalorMyMedsViewState> = _viewState

    /**
     * Fired by callStartCheckout only after the checkout data store has been handed the stored
     * order and the cart prescriptions.
     */
    private val _checkoutEvent = ErrorEventSource<Unit>()
    val checkoutEvent: LiveData<Unit> = _checkoutEvent

    /**
     * Only BlinkError.MessageError failures from requestPrice reach this; other failures just hide
     * the loader.
     */
    private val _requestPriceError = MutableLiveData<UserMessage>()
    val requestPriceError: LiveData<UserMessage> = _requestPriceError

    /**
     * Lets startCheckout return at once, while callStartCheckout runs on the schedulers chosen by
     * applySchedulers in observeStartCheckout.
     */
    private val startCheckoutSubject = PublishSubject.create<List<Prescription>>()

    /**
     * Turned off as soon as a cart button is clicked, and back on after a successful add or once
     * loadMedications' zip has combined all its results.
     */
    private val _viewCartAndCheckoutEnabled = MutableLiveData<Boolean>()
    val viewCartAndCheckoutEnabled: LiveData<Boolean> = _viewCartAndCheckoutEnabled

    /**
     * Posted only after an add-to-cart request succeeds.
     */
    private val _performHapticFeedback = MutableLiveData<Unit>()
    val performHapticFeedback: LiveData<Unit> = _performHapticFeedback

    /**
     * Driven only by requestPrice, which hides it on both success and failure.
     */
    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading
    // endregion

    // Holding fields
    private var shouldShowSwitchToEcomm: Boolean = false

    /**
     * Only the latest click of each kind is kept, so a second add during the same load replaces
     * the first.
     */
    private var holdingAddPrescription: Prescription? = null
    private var holdingRemovePrescription: Prescription? = null
    /**
     * Set by loadPatientData before it subscribes and cleared by either load's subscriber; the
     * cart methods check it to defer requests.
     */
    private var loadingMedications: Boolean = false

    // Error ids for remove/add cart operation failures
    private var addErrorIds: MutableList<String> = mutableListOf()
    /**
     * Ids of prescriptions whose add or remove failed, passed to mapPrescription on every rebuild
     * until resetErrors replaces both lists.
     */
    private var removeErrorIds: MutableList<String> = mutableListOf()
    /**
     * Makes trackPageVisitMyMeds fire on one successful load per resetTracking call, not on every
     * loadPatientData.
     */
    private var sendTrackingEvent: Boolean = true

    /**
     * Subscribes to cart changes and wires the checkout subject as soon as the ViewModel is built.
     */
    init {
        observeLocalDataStore()
        observeStartCheckout()
    }

    fun closeCart() {
        localDataStore.clearCart()
    }

    /**
     * Uses the first cached prescription whose medId matches; returns null when the cache is
     * unloaded or nothing matches, and maps the pharmacy to a display name only when one is
     * present.
     */
    fun getRefillInfo(medId: String): RefillInfo? {
        val prescriptions = localDataStore.prescriptions ?: return null
        val refill = prescriptions.firstOrNull { it.medication.medId == medId } ?: return null
        val drug = refill.medication
        return RefillInfo(
            drug.medId,
            drug.name,
            drug.rxOsOrderId,
            refill.price,
            refill.dosage,
            refill.refillDetails.lastFillDate,
            refill.refillDetails.nextFillDate,
            refill.refillDetails.refillsRemaining,
            refill.refillDetails.daySupply,
            refill.prescriber,
            refill.pharmacy?.let { it.toPharmacyType().displayName }
        )
    }

    /**
     * Uses setValue, so it must run on the main thread; an unknown medId returns before any cart
     * request, and add tracking happens before the request, so it is recorded even if the add
     * fails.
     */
    fun handleCartChange(action: RalvalorListAction.CartButtonClicked) {
        _viewCartAndCheckoutEnabled.value = false
        trackingUtils.trackCartChange(action.medId)
        val prescription =
            localDataStore.prescriptions?.find { it.medication.medId == action.medId } ?: return
        when (action.addToCart) {
            true -> {
                tracker.trackAddToCartClick("blinkRx", listOf(prescription.medication.name), "")
                tracker.trackAddToCart(prescription)
                addPrescriptionToCart(prescription)
            }
            false -> removePrescriptionFromCart(prescription)
        }
    }

    /**
     * Rebuilds the list from the store's current system messages without waiting for the dismissal
     * request to finish.
     */
    fun handleSystemMessageDismissed(messageId: String) {
        disposables += repository.dismissSystemMessage(messageId)
            .subscribe()

        updateViewData()
    }

    /**
     * Only writes the price key to the store; this method does not rebuild the list itself.
     */
    fun handleUpdatePrice(action: RalvalorListAction.UpdatePriceClicked) {
        localDataStore.updatePriceKey(action.medId, action.priceKey)
    }

    /**
     * Lighter reload used after a failed add and after every remove: prescriptions, order and
     * system messages are fetched in parallel, with a failed order fetch replaced by
     * RalvalorOrder.empty(); it does not call updateViewData itself.
     */
    fun loadMedications() {
        // WaitingForData leaves a PopulatedState unchanged in viewStateReducer, so reloading over
        // an existing list shows no loader.
        propagate(Action.WaitingForData)
        disposables += Single
            .zip(
                repository.refreshPrescriptions(),
                repository.getOrder().onErrorReturnItem(RalvalorOrder.empty()),
                ralvalorSystemMessagesUseCase(),
            ) { _, order, _ ->
                if (order.status != OrderStatus.ERROR) {
                    // The stored order's id and items are what the add and remove requests later
                    // use.
                    localDataStore.order = order
                } else {
                    _viewState.postValue(
                        RalvalorMyMedsViewState.OrderErrorState
                    )
                }
                // Sits outside the if, so cart controls are re-enabled even for an ERROR order.
                _viewCartAndCheckoutEnabled.postValue(true)
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                {
                    // Clears the flag and replays any held click before reporting, so the held
                    // request runs against the last stored order.
                    loadingMedications = false
                    handleDelayedCartAction()
                    propagateErrorAction(it)
                },
                {
                    loadingMedications = false
                    handleDelayedCartAction()
                }
            )
    }

    /**
     * Shows cached data first, then refreshes five sources in parallel; hasActiveOrders and
     * getOrder fall back on error, while a failure of patient details, prescriptions or system
     * messages fails the whole zip and yields ErrorState.
     */
    fun loadPatientData() {
        val prescriptions = localDataStore.prescriptions
        if (prescriptions.isNullOrEmpty()) {
            propagate(Action.WaitingForData)
        } else {
            // to populate the view with most up to date data
            updateViewData()
        }

        // Without a current user no request is made and loadingMedications keeps its old value.
        val accountId =
            accountRepository.getCurrentUser()?.userId ?: run {
                propagateErrorAction(RuntimeException("There was an error getting the account id"))
                return
            }
        // Set before subscribing so that cart clicks made during this refresh are held rather than
        // sent.
        loadingMedications = true
        disposables += Single
            .zip(
                repository
                    .hasActiveOrders()
                    .onErrorReturnItem(false),
                repository
                    .getPatientDetails(accountId)
                    .map { Mapper.fromPatientDetails(it) },
                repository.refreshPrescriptions(),
                repository.getOrder().onErrorReturnItem(RalvalorOrder.empty()),
                ralvalorSystemMessagesUseCase()
            ) { hadBoughtInEcomm, patientDetails, ralvalorList, order, _ ->
                shouldShowSwitchToEcomm = hadBoughtInEcomm
                // Patient details are stored before the order check, so checkout has them even
                // when the order status is ERROR.
                checkoutDataStore.setPatientDetails(patientDetails)
                // An ERROR order is not stored, and OrderErrorState stays: the success handler
                // then fills the list only for a good order.
                when (order.status != OrderStatus.ERROR) {
                    true -> localDataStore.order = order
                    else -> _viewState.postValue(
                        RalvalorMyMedsViewState.OrderErrorState
                    )
                }
                // On the first successful load after a reset, a list of, say, 3 prescriptions
                // tracks 3 plus the address state ("" when missing); later loads skip this until
                // resetTracking.
                if (sendTrackingEvent) {
                    sendTrackingEvent = false
                    tracker.trackPageVisitMyMeds(
                        ralvalorList.prescriptions.size,
                        patientDetails.address?.state.orEmpty()
                    )
                }
                // This Boolean tells the success handler whether to rebuild the list.
                order.status != OrderStatus.ERROR
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                {
                    propagateErrorAction(it)
                    loadingMedications = false
                    handleDelayedCartAction()
                },
                { orderLoaded ->
                    loadingMedications = false
                    // Held cart clicks are replayed before the list is rebuilt.
                    handleDelayedCartAction()
                    if (orderLoaded) updateViewData()
                }
            )
    }

    /**
     * Reports each med card at most once for as long as the store keeps seenMedCards, matching by
     * medId and adding to that list in place.
     */
    fun trackMedCardOnScreen(med: RalvalorListItem.MyMedItem) {
        val seenMeds = localDataStore.seenMedCards
        val hasBeenSeen = seenMeds.any { it.medId == med.medId }
        if (hasBeenSeen.not()) {
            tracker.trackMedCardOnScreen(med)
            localDataStore.seenMedCards.add(med)
        }
    }

    /**
     * A successful request triggers a full loadPatientData; any failure shows the generic network
     * error message.
     */
    fun requestRx(medId: String) {
        disposables += repository.requestRx(medId)
            .subscribeBy(
                { _userMessageError.postValue(UserMessageMapper.networkErrorUserMessage()) },
                { loadPatientData() }
            )
    }

    /**
     * A null priceKey leaves the stored selection untouched, unlike handleUpdatePrice, which
     * always writes.
     */
    fun onPriceOptionSelected(action: RalvalorListAction.PriceOptionSelected) {
        action.priceKey?.let {
            localDataStore.updatePriceKey(action.medId, it)
        }
    }

    /**
     * The response is cached under rxOsOrderId so updateViewData can hand it to mapPrescription
     * for the matching card.
     */
    fun requestPrice(rxOsOrderId: String) {
        _showLoading.postValue(true)
        disposables += repository.requestPrice(rxOsOrderId)
            .subscribeBy(
                {
                    if (it is BlinkError.MessageError) _requestPriceError.postValue(
                        UserMessageMapper.fromMessageError(it)
                    )
                    _showLoading.postValue(false)
                },
                {
                    localDataStore.savePriceResponse(rxOsOrderId, it)
                    _showLoading.postValue(false)
                    updateViewData()
                }
            )
    }

    fun resetTracking() {
        sendTrackingEvent = true
    }

    /**
     * With null cart prescriptions nothing is emitted and no checkout event fires; an empty list
     * is still emitted.
     */
    fun startCheckout() =
        localDataStore.cartPrescriptions?.let { startCheckoutSubject.onNext(it) }

    /**
     * Disposing ends pending requests along with the store and subject subscriptions.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Fresh lists clear the failure markers used by the next rebuild.
     */
    fun resetErrors() {
        addErrorIds = mutableListOf()
        removeErrorIds = mutableListOf()
    }

    // region Private functions
    private fun addPrescriptionToCart(prescription: Prescription) {
        if (loadingMedications) {
            holdingAddPrescription = prescription
        } else {
            // Without a stored order id, no request is sent for this click.
            localDataStore.order?.id?.let {
                disposables += repository.addMedication(it, prescription)
                    .subscribeBy({
                        if (it is BlinkError.MessageError) {
                            _userMessageError.postValue(UserMessageMapper.fromMessageError(it))
                        }
                        // The failed id is recorded for the card and a reload follows; a user
                        // message is posted only for MessageError failures.
                        addErrorIds.add(prescription.prescriptionId)
                        loadMedications()
                    },
                        { order ->
                            localDataStore.addPrescription(prescription)
                            // The order returned by the add replaces the stored one, keeping item
                            // ids current for a later remove.
                            localDataStore.order = order
                            _viewCartAndCheckoutEnabled.postValue(true)
                            _performHapticFeedback.postValue(Unit)
                        })
            }
        }
    }

    /**
     * Without a stored order neither checkout nor the event happens.
     */
    private fun callStartCheckout(prescriptions: List<Prescription>) {
        localDataStore.order?.let {
            checkoutDataStore.startCheckout(it, prescriptions)
            _checkoutEvent.postValue(Unit)
        }
    }

    /**
     * Replays add before remove, then clears both; since the flag is already false, each replay
     * sends its request immediately.
     */
    private fun handleDelayedCartAction() {
        holdingAddPrescription?.let { addPrescriptionToCart(it) }
        holdingRemovePrescription?.let { removePrescriptionFromCart(it) }
        holdingAddPrescription = null
        holdingRemovePrescription = null
    }

    /**
     * Sums the selected option prices, counting a missing option as 0, so 1299 and none give 1299
     * cents before asCurrency formats it; a null or empty cart gives Empty.
     */
    private fun mapCartToCartViewState(cartPrescriptions: List<Prescription>?): RalvalorCartViewState {
        if (cartPrescriptions.isNullOrEmpty()) return RalvalorCartViewState.Empty
        val priceInCents = cartPrescriptions.fold(0) { acc, prescription ->
            acc + (prescription.selectedPurchaseOption?.priceInCents ?: 0)
        }
        val cartLabel = priceInCents.asCurrency()
        return RalvalorCartViewState.Filled(cartPrescriptions.size, cartLabel)
    }

    /**
     * Every cart change in the store rebuilds the whole list.
     */
    private fun observeLocalDataStore() {
        disposables += localDataStore
            .cartObservable
            .subscribeOn(Schedulers.io())
            .subscribe {
                updateViewData()
            }
    }

    private fun observeStartCheckout() {
        disposables += startCheckoutSubject
            .applySchedulers()
            .subscribe { callStartCheckout(it) }
    }

    /**
     * postValue lets this run from Rx worker threads, and the reducer compares the action with the
     * current viewState value.
     */
    private fun propagate(action: Action) {
        _viewState.postValue(viewStateReducer(action))
    }

    /**
     * Any failure is logged and mapped to the single generic ErrorState.
     */
    private fun propagateErrorAction(e: Throwable) {
        Logger.d(e)
        propagate(Action.Error)
    }

    /**
     * The order item id is found by prescriptionId and becomes "" when absent; success and failure
     * both end in loadMedications.
     */
    private fun removePrescriptionFromCart(prescription: Prescription) {
        if (loadingMedications) {
            holdingRemovePrescription = prescription
        } else {
            localDataStore.order?.let {
                val itemId = it.items
                    .find { item -> item.prescriptionDetails.prescriptionId == prescription.prescriptionId }
                    ?.id
                    .orEmpty()
                disposables += repository.removeMedication(it.id, itemId)
                    .subscribeBy({
                        loadMedications()
                        removeErrorIds.add(prescription.prescriptionId)
                    },
                        { loadMedications() })
            }
        }
    }

    /**
     * Defaults are read from the store at call time, so most callers pass nothing.
     */
    private fun updateViewData(
        prescriptions: List<Prescription>? = localDataStore.prescriptions,
        cartPrescriptions: List<Prescription>? = localDataStore.cartPrescriptions
    ) {
        // With null prescriptions nothing is tracked and ErrorState is shown instead.
        prescriptions?.let { ralvalorPrescriptions ->
            tracker.trackPrescriptionsViewed(ralvalorPrescriptions)

            val ralvalorPrescriptionResult = mutableListOf<RalvalorListItem>()

            // System messages, when present, lead the list with a medications header after them.
            val orderSystemMessages = localDataStore.systemMessages
            if (!orderSystemMessages.isNullOrEmpty()) {
                ralvalorPrescriptionResult.addAll(orderSystemMessages)
                ralvalorPrescriptionResult.add(
                    RalvalorListItem.HeaderItem(titleResId = R.string.medications_header)
                )
            }

            ralvalorPrescriptionResult.addAll(
                ralvalorPrescriptions.map { prescription ->
                    ralvalorPrescriptionsUseCase.mapPrescription(
                        prescription,
                        addErrorIds,
                        removeErrorIds,
                        localDataStore.getPriceResponse(
                            prescription.medication.rxOsOrderId
                        )
                    ).also { medCard ->
                        medCard.setInCart(
                            localDataStore.isInCart(prescription)
                        )
                    }
                }
            )

            val message = localDataStore.message
            message?.let { ralvalorPrescriptionResult.add(RalvalorListItem.MessageItem(it)) }

            // The switch item appears only when loadPatientData saw active orders and the cart is
            // currently empty.
            if (shouldShowSwitchToEcomm) {
                if (localDataStore.isCartEmpty()) {
                    ralvalorPrescriptionResult.add(RalvalorListItem.SwitchToEcommItem)
                }
            }

            propagate(
                Action.PopulateData(
                    ralvalorPrescriptionResult,
                    localDataStore.isCartEmpty().not(),
                    mapCartToCartViewState(cartPrescriptions)
                )
            )
        }
            ?: propagateErrorAction(NullPointerException("prescriptions are null"))
    }

    /**
     * Branch order matters: CheckoutDone always resets to a plain loader, and once
     * LoadingState(true) is shown any other action keeps it, so PopulateData arriving while
     * waiting for checkout still yields LoadingState(true).
     */
    private fun viewStateReducer(
        action: Action,
        prevState: RalvalorMyMedsViewState? =
            viewState.value
    ): RalvalorMyMedsViewState =
        when {
            action is Action.CheckoutDone -> RalvalorMyMedsViewState.LoadingState()
            action is Action.WaitingForCheckout ||
                (prevState is RalvalorMyMedsViewState.LoadingState && prevState.isWaitingForCheckout) -> {
                RalvalorMyMedsViewState.LoadingState(true)
            }
            // A refresh over a populated list returns the previous state unchanged.
            action is Action.WaitingForData && prevState is RalvalorMyMedsViewState.PopulatedState -> prevState
            action is Action.PopulateData -> action.toPopulatedState()
            action is Action.Error -> RalvalorMyMedsViewState.ErrorState
            else -> RalvalorMyMedsViewState.LoadingState()
        }
    // endregion

    private sealed class Action {

        object WaitingForCheckout : Action()

        object CheckoutDone : Action()

        object WaitingForData : Action()

        /**
         * Carries the built list, whether the cart has items, and the cart summary into a
         * PopulatedState.
         */
        data class PopulateData(
            val myMeds: List<RalvalorListItem>,
            val hasItemsInCart: Boolean,
            val cartState: RalvalorCartViewState
        ) : Action() {
            fun toPopulatedState() = RalvalorMyMedsViewState.PopulatedState(
                myMeds,
                hasItemsInCart,
                cartState
            )
        }

        object Error : Action()
    }
}
