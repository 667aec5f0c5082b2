/*
 * Runs the delivery-address step of checkout by checking a typed address against the account
 * repository and deciding whether to save it directly or offer suggested addresses. verifyAddress
 * starts a check, and onAddressValidated picks one of three outcomes. An exact match goes straight
 * to updateAddress. Otherwise the suggestions are kept for loadData and setSelectedAddress, and
 * continueCheckoutFlowAfterVerify later saves the chosen one through updateAddress. Results reach
 * the screens through LiveData, errors through errorEvent and screen changes through the
 * navigation flow.
 */
package com.lanrono.blinkandroid.ralvalor.deliveryaddress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.AccountRepository
import model.Address
import app.ralvalor.CheckoutDataStore
import checkoutdata.SubmittedAddress
import app.ui.helpers.ErrorEventSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.lanrono.blinkandroid.ralvalor.checkout.CheckoutFragment
import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutNavigationFlow

@HiltViewModel
class DeliveryAddressViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val checkoutDataStore: CheckoutDataStore,
    private val checkoutNavigationFlow: RalvalorCheckoutNavigationFlow
) : ViewModel() {
    /**
     * Set by setSelectedAddress and saved by continueCheckoutFlowAfterVerify; stays null until a
     * suggestion is picked.
     */
    private var selectedVerifiedAddress: Address? = null
    /**
     * Holds the user's last typed address, the source of the apartment or suite and special
     * instructions that later steps copy onto chosen addresses.
     */
    private var submittedAddress: SubmittedAddress? = null
    /**
     * Filled only when the first verification result differs from the input; loadData hands it to
     * the verify screen.
     */
    private var suggestedAddresses: List<Address>? = null
    private val _addressValidation = MutableLiveData<DeliveryAddressStatus>()
    val addressValidation: LiveData<DeliveryAddressStatus>
        get() = _addressValidation

    private val _originalAddress = MutableLiveData<SubmittedAddress>()
    val originalAddress: LiveData<SubmittedAddress>
        get() = _originalAddress

    private val verifiedAddressesState = MutableLiveData<VerifiedAddressesState>()
    val verifiedAddresses: LiveData<VerifiedAddressesState>
        get() = verifiedAddressesState

    private val disposables = CompositeDisposable()
    /**
     * Collects the failure from any repository call in this class, exposed through onError.
     */
    private val errorEvent = ErrorEventSource<Throwable>()

    fun onError(): LiveData<Throwable> = errorEvent

    /**
     * Loads the saved account address as soon as the ViewModel is created so the form can be
     * prefilled.
     */
    init {
        getAddress()
    }

    private fun onAddressValidated(
        addresses: List<Address>,
        inputStreet: String,
        inputCity: String,
        inputState: String,
        inputZip: String,
        specialInstructions: String?
    ) {
        // An empty result means the repository found no match, which the form shows as ERROR.
        if (addresses.isEmpty()) {
            _addressValidation.postValue(DeliveryAddressStatus.ERROR)
        } else {
            // Check if the first address in the set of addresses from the api
            // are the same as the user entered. If so, they are verified, update the
            // api and continue the checkout flow.
            val apiAddress = addresses[0]
            // Only an exact string match on all four fields counts as verified, so "1 Main St"
            // against a returned "1 Main Street" falls through to the suggestion path.
            if (apiAddress.street() == inputStreet && apiAddress.city() == inputCity && apiAddress.state() == inputState && apiAddress.zip() == inputZip) {
                val verifiedAddress = Address(
                    inputStreet,
                    submittedAddress?.aptSuite(),
                    inputZip,
                    inputCity,
                    inputState,
                    specialInstructions
                )
                updateAddress(verifiedAddress, CheckoutFragment.DELIVERY)
            } else {
                _addressValidation.postValue(DeliveryAddressStatus.SUCCESS)

                // user input not the same, show them the suggested addresses
                suggestedAddresses = addresses
                checkoutNavigationFlow.verifyAddress()
            }
        }
    }

    private fun updateAddress(address: Address, fragment: CheckoutFragment) {
        // Saves the address to the account, then on success copies it into the checkout store with
        // nulls turned into empty strings, posts SUCCESS and the snapshot's submitted address, and
        // advances from the given fragment.
        disposables += accountRepository.updateAddress(address).subscribeBy(onError = {
            errorEvent.postValue(it)
        }, onSuccess = {
            checkoutDataStore.setDeliveryAddress(
                it.street() ?: "",
                it.aptSuite() ?: "",
                it.city() ?: "",
                it.state() ?: "",
                it.zip() ?: "",
                it.specialInstructions() ?: ""
            )
            _addressValidation.postValue(DeliveryAddressStatus.SUCCESS)
            checkoutDataStore.checkoutSnapshot()?.submittedAddress()?.let { address ->
                _originalAddress.postValue(address)
            }

            checkoutNavigationFlow.moveToNextFragmentFrom(fragment)
        })
    }

    fun continueCheckoutFlowAfterVerify() {
        // The suggestion carries its own apartment or suite, so the user's typed value replaces it
        // before saving; with no selection nothing is saved.
        selectedVerifiedAddress?.setAptSuite(submittedAddress?.aptSuite())
        selectedVerifiedAddress?.let { address ->
            updateAddress(address, CheckoutFragment.DELIVERY_VERIFY)
        }
    }

    fun getAddress() {
        disposables += accountRepository.address.subscribeOn(Schedulers.io()).subscribeBy(onError = {
            errorEvent.postValue(it)
        }, onSuccess = {
            _originalAddress.postValue(
                SubmittedAddress(
                    it.street(),
                    it.aptSuite(),
                    it.city(),
                    it.state(),
                    it.zip(),
                    it.specialInstructions()
                )
            )
        })
    }

    /**
     * Feeds the verify screen the typed address and the suggestions; if no suggestions were stored
     * it posts a null state.
     */
    fun loadData() {
        submittedAddress?.let { _originalAddress.postValue(it) }
        verifiedAddressesState.postValue(suggestedAddresses?.let {
            VerifiedAddressesState(it, submittedAddress?.aptSuite())
        })
    }

    override fun onCleared() {
        // Clearing cancels any pending repository call so its callbacks no longer post to this
        // ViewModel.
        disposables.clear()
        super.onCleared()
    }

    fun setSelectedAddress(address: Address?) {
        // Builds a new Address even when given null, leaving every field null apart from the
        // special instructions from the submission.
        this.selectedVerifiedAddress = Address(
            address?.street(),
            address?.aptSuite(),
            address?.zip(),
            address?.city(),
            address?.state(),
            submittedAddress?.specialInstructions()
        )
    }

    fun verifyAddress(
        street: String,
        aptSuite: String,
        city: String,
        state: String,
        zip: String,
        specialInstructions: String?
    ) {
        // LOADING is posted before the check starts so the form can show progress while the
        // request is in flight.
        _addressValidation.postValue(DeliveryAddressStatus.LOADING)
        submittedAddress = SubmittedAddress(street, aptSuite, city, state, zip, specialInstructions)
        // The apartment or suite and the zip are passed as null, so the request is built only from
        // street, city and state.
        val addressToVerify = Address(street, null, null, city, state)
        disposables += accountRepository.verifyAddress(addressToVerify)
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { errorEvent.postValue(it) },
                onSuccess = { onAddressValidated(it, street, city, state, zip, specialInstructions) }
            )
    }
}
