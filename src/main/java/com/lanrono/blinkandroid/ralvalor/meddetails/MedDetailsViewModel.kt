/*
 * Backs a medication details screen. It follows one prescription, picked by med id from the data
 * store's prescriptions stream, and turns it into a med detail posted as the screen state. It also
 * drives a cart button through ADD, CARTED, UPDATE_PRICE and LOADING. setMedication starts the
 * stream, which sets the shared prescription field and calls determineCartState. handleCartAction
 * then starts an add, remove or price-update request, and those callbacks store the new order in
 * the data store and call determineCartState again. Cart actions, cancelOrder and requestRx all
 * read prescription, so they post an error or do nothing until the stream has found the med.
 */
package com.lanrono.blinkandroid.ralvalor.meddetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.ui.helpers.EventSource

import cart.CartButtonState

import messages.UserMessage

import app.ui.helpers.toPharmacyType

import util.UserMessageMapper as ErrorMapper
import util.asCurrency

import common.Resource

import app.ralvalor.RalvalorDataStore
import app.ralvalor.RalvalorPrescriptionsUseCase
import app.ralvalor.RalvalorRepository
import app.ralvalor.CheckoutDataStore

import account.AccountRepository

import tracking.TrackingUtils

import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.ralvalor.mymeds.RalvalorCartViewState
import com.lanrono.blinkandroid.ralvalor.mymeds.RalvalorSystemMessagesUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt creates it with its injected collaborators, and every subscription it opens is gathered in
 * disposables until onCleared.
 */
@HiltViewModel
class MedDetailsViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val repository: RalvalorRepository,
    private val ralvalorDataStore: RalvalorDataStore,
    private val ralvalorPrescriptionsUseCase: RalvalorPrescriptionsUseCase,
    private val tracker: MedDetailsTracker,
    private val trackingUtils: TrackingUtils,
    private val checkoutDataStore: CheckoutDataStore,
    private val systemMessagesUseCase: RalvalorSystemMessagesUseCase
) : ViewModel() {

    /**
     * Holds Success or Error. Every write uses postValue because several callbacks, including the
     * io-scheduled prescriptions stream, run off the main thread.
     */
    private val _state = MutableLiveData<MedDetailsState>()
    val state: LiveData<MedDetailsState>
        get() = _state

    /**
     * Posted once per startCheckout call, whether or not an order existed to check out.
     */
    private val _checkoutEvent = EventSource<Unit>()
    val checkoutEvent: LiveData<Unit>
        get() = _checkoutEvent

    /**
     * Written only by determineCartState and by the LOADING post in handleCartAction.
     */
    private val _cartButtonState = MutableLiveData<CartButtonState>()
    val cartButtonState: LiveData<CartButtonState>
        get() = _cartButtonState

    /**
     * Either Empty or Filled(item count, currency total), and written only by determineCartState.
     */
    private val _cartViewState = MutableLiveData<RalvalorCartViewState>()
    val cartViewState: LiveData<RalvalorCartViewState>
        get() = _cartViewState

    /**
     * Also owns prescriptionsSubscription, so clearing it stops the current med's stream.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /** The prescriptions stream of the med last set; setting another med replaces it. */
    private val prescriptionsSubscription = SerialDisposable().also { disposables += it }

    /**
     * Set inside the stream's map on the io scheduler and read by the cart actions, which do
     * nothing useful while it is null.
     */
    private var prescription: Prescription? = null
    /**
     * Set together with prescription for every matching emission; it is null when the prescription
     * names no pharmacy.
     */
    var owningPartner: String? = null

    /**
     * setMedication sets it on the caller's thread and onNext clears it on the io scheduler, since
     * the stream has no observeOn. Resetting it per med makes the priced page event fire once for
     * each setMedication.
     */
    @Volatile
    private var sendPageEvent: Boolean = true

    /**
     * A pending price option for a carted prescription; any non-null value turns the button into
     * UPDATE_PRICE. It is cleared by a successful updatePrice or by choosing the option already on
     * the prescription.
     */
    private var selectedPriceKey: String? = null

    /**
     * Fed only by requestPrice failures, kept apart from the screen state.
     */
    private val _requestPriceError: MutableLiveData<UserMessage> = MutableLiveData()
    val requestPriceError: LiveData<UserMessage>
        get() = _requestPriceError

    /**
     * Dispatches on the button's current value, so the button must first have been set by
     * determineCartState.
     */
    fun handleCartAction() {
        when (_cartButtonState.value) {
            CartButtonState.ADD -> addPrescriptionToCart()
            CartButtonState.CARTED -> removePrescriptionFromCart()
            CartButtonState.UPDATE_PRICE -> updatePrice()
            else -> return
        }
        // LOADING is posted after the action is started, so it replaces what the action changed at
        // once (a cached price). It is replaced only when that request's callback, handled on the
        // main thread after this, calls determineCartState. With no state yet, or LOADING or
        // DISABLED, nothing starts and the button is left as it is.
        _cartButtonState.postValue(CartButtonState.LOADING)
    }

    /**
     * A success rebuilds the med detail with the converted system message; if no prescription is
     * set yet, the result is dropped. Any failure maps to the generic message.
     */
    fun requestRx(rxItemId: String?) {
        disposables += repository.requestRx(rxItemId)
            .subscribeBy(
                onSuccess = { systemMessage ->
                    prescription?.let { prescription ->
                        val medDetail = ralvalorPrescriptionsUseCase.createMedDetail(
                            prescription,
                            R.string.pay,
                            checkoutDataStore.selectedPaymentMethod?.id ?: "",
                            systemMessagesUseCase.convertSystemMessage(systemMessage)
                        )
                        _state.postValue(MedDetailsState.Success(medDetail))
                    }
                },
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.generic()))
                }
            )
    }

    /**
     * Example for a carted prescription whose option id is "a": "a" sets the key to null and gives
     * CARTED, while "b" keeps "b" and gives UPDATE_PRICE. With no prescription, the key is stored
     * under a null med id and determineCartState does nothing.
     */
    fun saveSelectedPrice(priceKey: String?) {
        if (prescription?.let { ralvalorDataStore.isInCart(it) } == true) {
            // While carted, choosing the price already on the prescription clears the
            // pending key, so the button returns to CARTED. Any other key leaves UPDATE_PRICE
            // pending until handleCartAction.
            selectedPriceKey = if (prescription?.selectedPurchaseOption?.id == priceKey) null else priceKey
        } else if (priceKey != null) {
            // Not in cart: the key is stored straight away under the med id. A null key is
            // ignored.
            ralvalorDataStore.updatePriceKey(prescription?.medication?.medId, priceKey)
        }
        determineCartState()
    }

    /**
     * Tracks the tap, using "No Med Id" when no prescription is set. It begins checkout only when
     * an order exists, but the event is posted either way.
     */
    fun startCheckout() {
        trackClickPayButton(prescription?.medication?.medId ?: "No Med Id")
        ralvalorDataStore.order?.let { order ->
            checkoutDataStore.beginCheckout(order, ralvalorDataStore.cartPrescriptions.orEmpty())
        }
        _checkoutEvent.postValue(Unit)
    }

    /**
     * The flag is reset before subscribing, so the new med's first emission sends the page event.
     */
    fun setMedication(medId: String) {
        sendPageEvent = true
        observePrescriptions(medId)
    }

    /**
     * Only failures are handled here; the refreshed result itself is not read.
     */
    fun fetchPrescriptions() {
        disposables += repository.refreshPrescriptions()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                }
            )
    }

    fun cancelOrder(): EventSource<Resource<Boolean>> {
        val eventSource: EventSource<Resource<Boolean>> = EventSource()
        // Each call returns a fresh EventSource. It gets Error when either id is missing or the
        // request fails. Success also refetches prescriptions.
        val orderId = prescription?.order?.orderId
        val itemId = prescription?.order?.itemId
        // Both ids come from the prescription's order, so a missing prescription or order also
        // yields Error.
        if (orderId == null || itemId == null) {
            eventSource.postValue(Resource.Error)
        } else {
            disposables += repository.cancelOrder(orderId, itemId)
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        eventSource.postValue(Resource.Error)
                    },
                    onComplete = {
                        eventSource.postValue(Resource.Success(true))
                        fetchPrescriptions()
                    }
                )
        }
        return eventSource
    }

    /**
     * Disposing everything stops any in-flight cart request, so its callback no longer runs.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * A null id is ignored. The server dismissal is started without waiting for its result, while
     * the local removal and the rebuilt detail, with null as its system message, happen at once.
     */
    fun dismissSystemMessage(messageId: String?) {
        messageId?.let {
            disposables += repository.dismissSystemMessage(messageId).subscribe()
            ralvalorDataStore.removeSystemMessage(messageId)
            prescription?.let { prescription ->
                val medDetail = ralvalorPrescriptionsUseCase.createMedDetail(
                    prescription,
                    R.string.pay,
                    checkoutDataStore.selectedPaymentMethod?.id ?: "",
                    null
                )
                _state.postValue(MedDetailsState.Success(medDetail))
            }
        }
    }

    /**
     * Does nothing while prescription is null. Not carted always gives ADD, even when a key is
     * still pending.
     */
    private fun determineCartState() {
        prescription?.let { prescription ->
            val inCart = ralvalorDataStore.isInCart(prescription)

            _cartButtonState.postValue(
                when {
                    inCart && selectedPriceKey == null -> CartButtonState.CARTED
                    inCart -> CartButtonState.UPDATE_PRICE
                    else -> CartButtonState.ADD
                }
            )

            _cartViewState.postValue(
                if (ralvalorDataStore.isCartEmpty()) RalvalorCartViewState.Empty else {
                    // Both values fall back to zero when there is no current order, e.g. Filled(0,
                    // "$0.00").
                    val itemCount = ralvalorDataStore.order?.items?.size ?: 0
                    val total = ralvalorDataStore.order?.total ?: 0
                    RalvalorCartViewState.Filled(itemCount, total.asCurrency())
                }
            )
        }
    }

    /**
     * SerialDisposable.set disposes the previous med's stream, so only the latest med id updates
     * this screen. When no prescription matches, the thrown exception goes to onError, which posts
     * Error and ends this stream. The price is taken from the response cached under the
     * prescription's rxOsOrderId by requestPrice.
     */
    private fun observePrescriptions(medId: String) {
        prescriptionsSubscription.set(
                ralvalorDataStore.prescriptionsStream()
                    .subscribeOn(Schedulers.io())
                    .map { prescriptions ->
                        // Find the prescription for the medId
                        prescriptions.find { medId == it.medication.medId }
                            ?.also {
                                prescription = it
                                tracker.trackPrescriptionViewed(it)
                                // Null when the prescription names no pharmacy.
                                owningPartner = it.pharmacy?.toPharmacyType()?.id
                            }
                            ?: throw RuntimeException("Could not find medication.")
                    }
                    .map { prescription ->
                        ralvalorPrescriptionsUseCase.createMedDetail(
                            prescription,
                            R.string.pay,
                            checkoutDataStore.selectedPaymentMethod?.id ?: "",
                            priceResponse = ralvalorDataStore.getPriceResponse(prescription.medication.rxOsOrderId)
                        )
                    }
                    .subscribeBy(
                        onNext = { medDetail ->
                            determineCartState()

                            _state.postValue(MedDetailsState.Success(medDetail))

                            if (sendPageEvent) {
                                // The flag is cleared before tracking, so later emissions for the
                                // same med skip this block.
                                sendPageEvent = false
                                // prices and ids are parallel lists. Index i of each comes from
                                // the same purchase option.
                                val prices = mutableListOf<Int>()
                                val ids = mutableListOf<String>()
                                // Example: options (1200 cents, id "x") and (null, null) give
                                // prices [1200, 0] and ids ["x", ""].
                                medDetail.purchaseOptions.orEmpty().forEach {
                                    prices.add(it.priceInCents ?: 0)
                                    ids.add(it.id.orEmpty())
                                }
                                tracker.trackMedDetailsPageWithPrices(prices, ids)
                            }
                        },
                        onError = {
                            _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                        }
                    )
        )
    }

    /**
     * Used after a removal. Both branches recompute the cart state, so the LOADING set by
     * handleCartAction is replaced.
     */
    private fun reloadOrder() {
        disposables += repository.getOrder()
            .subscribeBy(
                onSuccess = {
                    ralvalorDataStore.order = it
                    determineCartState()
                },
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                    determineCartState()
                }
            )
    }

    /**
     * With no current order, the order id sent is an empty string. On success, the returned order
     * is stored and the prescription is marked carted locally before the state is recomputed.
     */
    private fun addPrescriptionToCart() {
        prescription?.let { prescription ->
            disposables += repository.addMedication(
                ralvalorDataStore.order?.id ?: "",
                prescription
            ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onSuccess = { newOrder ->
                    tracker.trackAddToCart(prescription)
                    ralvalorDataStore.order = newOrder
                    ralvalorDataStore.addPrescription(prescription)
                    determineCartState()
                },
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                }
            )
        }
    }

    /**
     * The pending key is cached under the med id before the request, so the choice persists even
     * if the update fails.
     */
    private fun updatePrice() {
        // Cache the selected price
        selectedPriceKey?.let { priceKey ->
            ralvalorDataStore.updatePriceKey(
                prescription?.medication?.medId, priceKey
            )
        }

        // With no current order, nothing is requested.
        ralvalorDataStore.order?.let { order ->
            // Find the order item for this prescription
            val orderItem = order.items.find { it.prescriptionDetails.prescriptionId == prescription?.prescriptionId }
            val priceTiers = orderItem?.prices
            // The tier is looked up by the pending key, which was cached to the data store above.
            val desiredPrice = priceTiers?.find { it.key == selectedPriceKey }

            disposables += repository.updatePrice(
                order.id,
                orderItem?.id ?: "",
                desiredPrice?.id ?: 0
            ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onSuccess = { newOrder ->
                    ralvalorDataStore.order = newOrder

                    // clear out the selected price state
                    selectedPriceKey = null

                    determineCartState()
                },
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                    determineCartState()
                }
            )
        }
    }

    /**
     * On completion, the prescription is dropped locally and the order is refetched; that fetch's
     * callbacks then reset the button.
     */
    private fun removePrescriptionFromCart() {
        val order = ralvalorDataStore.order
        order?.let {
            // Find the order item for this prescription
            val orderItem =
                order.items
                    .find { it.prescriptionDetails.prescriptionId == prescription?.prescriptionId }

            disposables += repository.removeMedication(order.id, orderItem?.id ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                        determineCartState()
                    },
                    onComplete = {
                        ralvalorDataStore.removePrescription(prescription)
                        reloadOrder()
                    }
                )
        }
    }

    private fun trackClickPayButton(medId: String?) {
        trackingUtils.trackPayClick(medId)
    }

    /**
     * True only when the flag is exactly true; null and false both give false.
     */
    fun useLivePerson(): Boolean {
        return accountRepository.getUserFlag() == true
    }

    /**
     * On success, the price response is cached under rxOsOrderId. observePrescriptions reads it
     * when it builds the next med detail, so the price shows only on a later stream emission.
     */
    fun requestPrice(rxOsOrderId: String) {
        disposables +=
            repository.requestPrice(rxOsOrderId)
                .subscribeBy(
                    onSuccess = { price ->
                        ralvalorDataStore.savePriceResponse(rxOsOrderId, price)
                    },
                    onError = {
                        _requestPriceError.postValue(ErrorMapper.fromThrowable(it))
                    }
                )
    }
}
