/*
 * Turns card details into a Stripe token and then saves that card through the payment repository,
 * reporting the outcome on two LiveData streams. submitCard tokenizes with the publishable key of
 * the account picked for the given key, and on success calls addCard. error carries a string
 * resource id, and saved becomes true once the save completes.
 */
package com.lanrono.blinkandroid.shared.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import account.PaymentRepository
import io.reactivex.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.lanrono.blinkandroid.bpp.R
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import app.tallenor.PaymentGroupLabels
import tallenor.PaymentSource
import tallenor.StripeKeys
import io.reactivex.rxkotlin.subscribeBy
import errors.ErrorMessages

@HiltViewModel
class AddPaymentMethodViewModel @Inject constructor(
    context: Application,
    val paymentRepository: PaymentRepository
) : AndroidViewModel(context) {

    /**
     * Drops further submissions while one is running. It is set at the start of submitCard and
     * cleared on each terminal path: tokenization error, save error or save success.
     */
    private var inFlight = false

    private val errorData = MutableLiveData<Int>()
    val error: LiveData<Int> = errorData

    private val savedData = MutableLiveData<Boolean>()
    val saved: LiveData<Boolean> = savedData

    private val disposables = CompositeDisposable()

    /**
     * Only the credit group's id passes through. Any other value, including null, becomes null, so
     * addCard gets no owning partner.
     */
    fun getOwningPartnerId(id: String?): String? {
        return if (id == PaymentGroupLabels.CreditGroupLabels.id)
            PaymentGroupLabels.CreditGroupLabels.id
        else
            null
    }

    fun submitCard(cardParams: CardParams, key: String?) {
        if (inFlight) return
        inFlight = true

        Stripe(getApplication(), StripeKeys.keysFor(StripeKeys.accountFor(key).partnerId).publishableKey).createCardToken(
            cardParams,
            null,
            null,
            object : ApiResultCallback<Token> {
                override fun onSuccess(result: Token) {
                    disposables.add(
                        paymentRepository.addCard(
                            result.id,
                            result.card?.brand?.name,
                            result.card?.last4,
                            result.card?.expMonth.toString(),
                            result.card?.expYear.toString(),
                            getOwningPartnerId(key),
                            PaymentSource.App.value
                        ).subscribeBy(
                            { error ->
                                inFlight = false
                                // The guard is cleared before the error is reported, so the user
                                // can retry. ErrorMessages.resolve turns the throwable into a
                                // string resource id.
                                errorData.postValue(ErrorMessages.resolve(error))
                            },
                            {
                                inFlight = false
                                savedData.postValue(true)
                            }
                        )
                    )
                }

                override fun onError(e: Exception) {
                    inFlight = false
                    // A tokenization failure never reaches the repository and reports the same
                    // card error string every time.
                    errorData.postValue(R.string.order_summary_card_error)
                }
            }
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
