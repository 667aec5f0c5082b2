package com.lanrono.blinkandroid.ralvalor.meddetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.ui.helpers.EventSource

import app.cart.CartButtonState

import app.error.ErrorState

import app.partners.PartnerLookup

import app.util.AmountConverter
import app.util.ErrorMapper

import app.data.Resource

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

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class MedDetailsViewModel(
    private val accountRepository: AccountRepository,
    private val repository: RalvalorRepository,
    private val ralvalorDataStore: RalvalorDataStore,
    private val ralvalorPrescriptionsUseCase: RalvalorPrescriptionsUseCase,
    private val tracker: MedDetailsTracker,
    private val trackingUtils: TrackingUtils,
    private val checkoutDataStore: CheckoutDataStore,
    private val systemMessagesUseCase: RalvalorSystemMessagesUseCase
) : ViewModel() {

    private val _state = MutableLiveData<MedDetailsState>()
    val state: LiveData<MedDetailsState>
        get() = _state

    /**
     * EventSource is used for one-shot navigation signals rather than persistent state.
     */
    private val _checkoutEvent = EventSource<Unit>()
    val checkoutEvent: LiveData<Unit>
        get() = _checkoutEvent

    private val _cartButtonState = MutableLiveData<CartButtonState>()
    val cartButtonState: LiveData<CartButtonState>
        get() = _cartButtonState

    private val _cartViewState = MutableLiveData<RalvalorCartViewState>()
    val cartViewState: LiveData<RalvalorCartViewState>
        get() = _cartViewState

    private val disposables: CompositeDisposable = CompositeDisposable()

    private var prescription: Prescription? = null
    var owningPartner: String? = null

    private var sendPageEvent: Boolean = true

    private var selectedPriceKey: String? = null

    private val _requestPriceError: MutableLiveData<ErrorState> = MutableLiveData()
    val requestPriceError: LiveData<ErrorState>
        get() = _requestPriceError

    fun handleCartAction() {
        val cartButtonState = _cartButtonState.value
        when (cartButtonState) {
            CartButtonState.ADD -> addPrescriptionToCart()
            CartButtonState.CARTED -> removePrescriptionFromCart()
            CartButtonState.UPDATE_PRICE -> updatePrice()
            else -> Unit
        }
        // LOADING is posted after the action is started. It is replaced only when that request's
        // callback calls determineCartState. If the state is null or ADD finds no prescription,
        // nothing later replaces it.
        _cartButtonState.postValue(CartButtonState.LOADING)
    }

    fun requestRx(rxItemId: String?) {
        disposables += repository.requestRx(rxItemId)
            .subscribeBy(
                onSuccess = { systemMessage ->
                    prescription?.let { prescription ->
                        val userSession = ralvalorPrescriptionsUseCase.createUserSession(
                            prescription,
                            R.string.pay,
                            ralvalorDataStore.selectedPaymentId() ?: "",
                            systemMessagesUseCase.convertSystemMessage(systemMessage)
                        )
                        // The result is dropped when no prescription has been loaded yet.
                        _state.postValue(MedDetailsState.Success(userSession))
                    }
                },
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.generic()))
                }
            )
    }

    fun saveSelectedPrice(priceKey: String?) {
        if (prescription?.let { ralvalorDataStore.isInCart(it) } == true) {
            // While carted, choosing the price already on the prescription (w().c()) clears the
            // pending key, so the button returns to CARTED. Any other key leaves UPDATE_PRICE
            // pending until handleCartAction.
            selectedPriceKey = if (prescription?.w()?.c() == priceKey) null else priceKey
        } else if (priceKey != null) {
            // Not in cart: the key is stored straight away under the med id d().e(). A null key is
            // ignored.
            ralvalorDataStore.setSelectedPrice(prescription?.d()?.e(), priceKey)
        }
        determineCartState()
    }

    fun startCheckout() {
        // The placeholder id is tracked when no prescription is loaded.
        trackClickPayButton(prescription?.d()?.e() ?: "No Med Id")
        ralvalorDataStore.currentOrder()?.let { order ->
            checkoutDataStore.beginCheckout(order, ralvalorDataStore.cartPrescriptions().orEmpty())
        }
        // The checkout event fires even when there is no current order to begin.
        _checkoutEvent.postValue(Unit)
    }

    fun setMedication(medId: String) {
        observePrescriptions(medId)
        // Re-armed so the newly selected med reports its page event once.
        sendPageEvent = true
    }

    fun fetchPrescriptions() {
        disposables += repository.fetchPrescriptions()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                }
            )
    }

    fun cancelOrder(): EventSource<Resource<Boolean>> {
        val eventSource: EventSource<Resource<Boolean>> = EventSource()
        // Each call returns a fresh EventSource. It gets Empty when either id is missing or the
        // request fails. Success also refetches prescriptions.
        val orderId = prescription?.k()?.f()
        val userId = prescription?.k()?.d()
        if (orderId == null || userId == null) {
            eventSource.postValue(Resource.Empty)
        } else {
            disposables += repository.cancelRalvalorOrder(orderId, userId)
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        eventSource.postValue(Resource.Empty)
                    },
                    onComplete = {
                        eventSource.postValue(Resource.Success(true))
                        fetchPrescriptions()
                    }
                )
        }
        return eventSource
    }

    override fun onCleared() {
        // Disposing here stops pending requests from posting to LiveData after the ViewModel is
        // gone.
        disposables.clear()
        super.onCleared()
    }

    fun dismissSystemMessage(messageId: String?) {
        messageId?.let {
            // The server request has no handlers. The local message is removed and the session
            // rebuilt with no message regardless of its outcome.
            disposables += repository.dismissSystemMessage(messageId).subscribe()
            ralvalorDataStore.removeSystemMessage(messageId)
            prescription?.let { prescription ->
                val userSession = ralvalorPrescriptionsUseCase.createUserSession(
                    prescription,
                    R.string.pay,
                    ralvalorDataStore.selectedPaymentId() ?: "",
                    null
                )
                _state.postValue(MedDetailsState.Success(userSession))
            }
        }
    }

    private fun determineCartState() {
        prescription?.let { prescription ->
            val inCart = ralvalorDataStore.isInCart(prescription)

            _cartButtonState.postValue(
                when {
                    // A pending price key on a carted item switches the button from CARTED to
                    // UPDATE_PRICE.
                    inCart && selectedPriceKey == null -> CartButtonState.CARTED
                    inCart -> CartButtonState.UPDATE_PRICE
                    else -> CartButtonState.ADD
                }
            )

            _cartViewState.postValue(
                if (ralvalorDataStore.isCartEmpty()) RalvalorCartViewState.Empty else {
                    // Both values fall back to zero when there is no current order, e.g. Filled(0,
                    // 0.0).
                    val itemCount = ralvalorDataStore.currentOrder()?.g()?.size ?: 0
                    val total =
                        ralvalorDataStore.currentOrder()?.let { AmountConverter.toDouble(it.l()) }
                            ?: 0.0
                    RalvalorCartViewState.Filled(itemCount, total)
                }
            )
        }
    }

    /**
     * An unknown medId throws, which ends this stream with an Error state. Later emissions for
     * this med are no longer observed.
     */
    private fun observePrescriptions(medId: String) {
        disposables +=
                ralvalorDataStore.prescriptionsStream()
                    .subscribeOn(Schedulers.io())
                    .map { prescriptions ->
                        // Find the prescription for the medId
                        prescriptions.find { medId == it.d().e() }
                            ?.also {
                                // This is set as a side effect on the io thread.
                                // determineCartState and the cart actions read this field, so it
                                // must be set before the session is built.
                                prescription = it
                                tracker.trackPrescriptionViewed(it)
                                // Null when the prescription has no partner name or PartnerLookup
                                // does not know it.
                                owningPartner = it.m()
                                    ?.c()
                                    ?.let { partnerName ->
                                        PartnerLookup.findPartner(partnerName)
                                            ?.label
                                    }
                            }
                            ?: throw RuntimeException("Could not find medication.")
                    }
                    .map { prescription ->
                        ralvalorPrescriptionsUseCase.createUserSession(
                            prescription,
                            R.string.pay,
                            ralvalorDataStore.selectedPaymentId() ?: "",
                            ralvalorDataStore.drugPrice(prescription.d().g())
                        )
                    }
                    .subscribeBy(
                        onNext = { userSession ->
                            determineCartState()

                            _state.postValue(MedDetailsState.Success(userSession))

                            if (sendPageEvent) {
                                // Only the first emission after setMedication sends the priced
                                // page event. Later updates to the stream skip it.
                                sendPageEvent = false
                                // prices and ids are parallel lists. Index i of each comes from
                                // the same entry of r().
                                val prices = mutableListOf<Int>()
                                val ids = mutableListOf<String>()
                                userSession.r().forEach {
                                    prices.add(it.e())
                                    ids.add(it.j())
                                }
                                tracker.trackMedDetailsPageWithPrices(prices, ids)
                            }
                        },
                        onError = {
                            _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                        }
                    )
    }

    private fun reloadOrder() {
        disposables += repository.getOrder()
            .subscribeBy(
                onSuccess = {
                    ralvalorDataStore.saveOrder(it)
                    determineCartState()
                },
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                    determineCartState()
                }
            )
    }

    /**
     * The new order is saved before determineCartState so the item count and total reflect the
     * addition.
     */
    private fun addPrescriptionToCart() {
        prescription?.let { prescription ->
            disposables += repository.addToCart(
                ralvalorDataStore.currentOrder()?.e() ?: "",
                prescription
            ).subscribeBy(
                onSuccess = { newOrder ->
                    tracker.trackAddToCart(prescription)
                    ralvalorDataStore.saveOrder(newOrder)
                    ralvalorDataStore.addPrescription(prescription)
                    determineCartState()
                },
                onError = {
                    _state.postValue(MedDetailsState.Error(ErrorMapper.fromThrowable(it)))
                }
            )
        }
    }

    private fun updatePrice() {
        // Cache the selected price
        selectedPriceKey?.let { priceKey ->
            ralvalorDataStore.setSelectedPrice(
                prescription?.d()?.e(), priceKey
            )
        }

        ralvalorDataStore.currentOrder()?.let { order ->
            // Find the order item for this prescription
            val orderItem = order.g().find { it.b().i() == prescription?.t() }
            val priceTiers = orderItem?.i()
            // The pending key was cached to the data store above. The tier lookup then uses the
            // prescription's own w().c(), not the pending key.
            selectedPriceKey = prescription?.w()?.c()
            val desiredPrice = priceTiers?.find { it.b() == selectedPriceKey }

            // A missing order item or tier still sends the request, with an empty item id and an
            // amount of 0.
            disposables += repository.updatePrice(
                order.e(),
                orderItem?.e() ?: "",
                desiredPrice?.a() ?: 0
            ).subscribeBy(
                onSuccess = { newOrder ->
                    ralvalorDataStore.saveOrder(newOrder)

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

    private fun removePrescriptionFromCart() {
        val order = ralvalorDataStore.currentOrder()
        order?.let {
            // Find the order item for this prescription
            val orderItem =
                order.g()
                    .find { it.b().i() == prescription?.t() }

            // An empty item id is sent when no order item matches. On completion the prescription
            // is dropped locally, then reloadOrder refreshes the order and cart state.
            disposables += repository.removeItem(order.e(), orderItem?.e() ?: "")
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

    fun useLivePerson(): Boolean {
        return accountRepository.isLivePersonEnabled()
    }

    /**
     * Failures go to requestPriceError rather than state, so the med details screen is not
     * replaced by an error.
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
