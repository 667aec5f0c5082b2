/*
 * Loads a medication's prices, turns them into the screen's rows, and drives the cart: addToCart
 * stages a price and runs checkout, and purchase places the order. Results land in the sections,
 * cart, orderId and error LiveData on the main thread. Every subscription is kept in one
 * CompositeDisposable that onCleared clears.
 */
package com.lanrono.blinkandroid.ecomm.mdv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.service.MdvApi
import app.cart.CartRepository
import cartmodel.Cart
import com.lanrono.blinkandroid.core.data.mdv.UserDrugDetails
import com.lanrono.blinkandroid.core.data.pricing.NetworkBasePrice
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import pricing.PriceCategory

/**
 * The medication's pricing screen: the card prices near the user's location, and the ecomm cart
 * that a price is added to and purchased from.
 */
@HiltViewModel
class MdvViewModel @Inject constructor(
    private val mdvApi: MdvApi,
    private val cartRepository: CartRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Holds the last loaded details; addToCart reads the quantity from here, so before a load
     * completes it sends a null quantity.
     */
    private var details: UserDrugDetails? = null

    val sections = MutableLiveData<List<MdvSection>>()
    val cart = MutableLiveData<Cart?>()
    val orderId = MutableLiveData<String?>()
    val error = MutableLiveData<String?>()

    fun load(slug: String) {
        // A null result becomes an empty UserDrugDetails so onDetails still runs; a failure puts
        // its message in error instead.
        disposables += mdvApi.getUserDrugDetails(slug)
            .map { it.result ?: UserDrugDetails() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error.value = it.message }, onSuccess = ::onDetails)
    }

    private fun onDetails(drug: UserDrugDetails) {
        details = drug
        val location = drug.location?.displayText
        // Rows are built in a fixed order: with two prices the list is SetLocation, two
        // LocalPickup rows, then MoreInfo, four in all. The title joins the pharmacy's name and
        // address with " · " and drops null parts, so a pharmacy with neither gets an empty title.
        sections.value = listOf(MdvSection.SetLocation(location, true)) +
            drug.prices.orEmpty().map { offer ->
                MdvSection.LocalPickup(
                    title = listOfNotNull(offer.pharmacy?.name, offer.pharmacy?.address).joinToString(" · "),
                    productId = drug.slug,
                    variantId = drug.description,
                    quantity = drug.quantity,
                    isMagicCard = false,
                    isQuickSaveEnrolled = false,
                    isCostco = offer.pharmacy?.brand == "costco",
                    showEnrollOption = false,
                    showWhySoPricey = false,
                    selectedPharmacy = null,
                    price = offer.price ?: NetworkBasePrice()
                )
            } + MdvSection.MoreInfo
    }

    /** Stages the chosen price as the whole cart at its pharmacy and sends it to the server. */
    fun addToCart(price: NetworkBasePrice, priceCategory: PriceCategory) {
        cartRepository.addMedication(price.medId, price.priceId, details?.quantity?.toFloat(), price.pharmacyId)
        // addMedication is called synchronously before checkout is subscribed, so staging always
        // precedes the checkout request.
        disposables += cartRepository.checkout()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error.value = it.message }, onSuccess = { cart.value = it })
    }

    fun purchase() {
        disposables += cartRepository.purchase()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error.value = it.message }, onComplete = { orderId.value = cartRepository.orderId })
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
