/*
 * Loads, selects and deletes saved payment methods and exposes the page as a single
 * PaymentPageState LiveData of Loading, Success or Error. Every list from the repository goes
 * through publishMethods, which sorts the methods by owner and attaches an icon and a label to
 * each. A successful delete reloads the whole list, while a selection publishes the list the
 * repository returns.
 */
package com.lanrono.blinkandroid.shared.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.PaymentRepository
import io.reactivex.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.lanrono.blinkandroid.bpp.R
import payments.SavedPaymentMethod
import app.tallenor.PaymentGroupLabels
import app.tallenor.PaymentMethod
import app.tallenor.PaymentPageState
import tallenor.PaymentBrand
import io.reactivex.rxkotlin.subscribeBy
import errors.ErrorMessages

@HiltViewModel
class TalleNorViewModel @Inject constructor(private val paymentRepository: PaymentRepository) : ViewModel() {

    private val stateData = MutableLiveData<PaymentPageState>()
    val state: LiveData<PaymentPageState> = stateData

    var autoRefresh = true
    /**
     * Passed to getPaymentMethods on reload and as the second argument of selectPaymentMethod.
     * selectMethod does not update it.
     */
    var selectedMethodId: String? = null

    private val disposables = CompositeDisposable()
    /**
     * Shared by selectMethod and deleteMethod, so a select and a delete cannot overlap. reload neither
     * checks nor sets it.
     */
    private var inFlight = false

    /**
     * Sorting by owner id puts methods with a null owner first, because compareValues ranks null
     * below any value.
     */
    private fun publishMethods(methods: List<SavedPaymentMethod>) {
        stateData.postValue(
            PaymentPageState.Success(
                methods.sortedWith(PaymentMethodComparator())
                    .map {
                        PaymentMethod(
                            it.id,
                            PaymentBrand.from(it.brand),
                            it.last4,
                            it.expMonth,
                            it.expYear,
                            resolveIcon(it),
                            resolveLabel(it),
                            it.ownerId,
                            it.isDefault
                        )
                    }

            )
        )
    }

    /**
     * A default method with no owner gets the blue check, and a default method with any owner gets
     * the pharmacy icon. Non-default methods get no icon.
     */
    private fun resolveIcon(method: SavedPaymentMethod): Int? {
        return when {
            method.isDefault && method.ownerId == null -> R.drawable.ic_blue_check
            method.isDefault -> R.drawable.ic_pharmacy
            else -> null
        }
    }

    /**
     * Branch order matters: the default with no owner is checked first, and each group's default
     * case comes before its plain case. For example, isDefault true with the credit group owner
     * gives the carepoint default label, and false gives the plain carepoint label. A non-default
     * method with no owner, or with any other owner, gets null.
     */
    private fun resolveLabel(method: SavedPaymentMethod): Int? {
        return when {
            method.isDefault && method.ownerId == null -> R.string.payment_label_default
            method.isDefault && method.ownerId == PaymentGroupLabels.CreditGroupLabels.id -> R.string.payment_label_carepoint_default
            method.ownerId == PaymentGroupLabels.CreditGroupLabels.id -> R.string.payment_label_carepoint
            method.isDefault && method.ownerId == PaymentGroupLabels.DebitGroupLabels.id -> R.string.payment_label_truepill_default
            method.ownerId == PaymentGroupLabels.DebitGroupLabels.id -> R.string.payment_label_truepill
            else -> null
        }
    }

    fun deleteMethod(id: String?, owner: String?) {
        // Methods owned by any group other than the default group are refused with an error state
        // and no repository call. A null owner is let through.
        if (owner != null && owner != PaymentGroupLabels.DefaultGroupLabels.id) {
            stateData.postValue(PaymentPageState.Error(R.string.payment_owner_delete_error))
        } else {
            if (inFlight) return
            // A null id leaves the guard clear and does nothing, so it cannot lock out later
            // calls.
            inFlight = id != null

            id?.let {
                disposables.add(
                    paymentRepository.deletePaymentMethod(it)
                        .subscribeBy(
                            { error ->
                                inFlight = false
                                stateData.postValue(PaymentPageState.Error(ErrorMessages.resolve(error)))
                            },
                            {
                                inFlight = false
                                // The guard is cleared before reloading. The reload then posts
                                // Loading, followed by the fresh list.
                                reload()
                            }
                        )
                )
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun reload() {
        // Loading is posted before the fetch starts. The result then replaces it with Error or a
        // sorted Success.
        stateData.postValue(PaymentPageState.Loading)
        disposables.add(
            paymentRepository.getPaymentMethods(selectedMethodId)
                .subscribeBy(
                    { error ->
                        stateData.postValue(PaymentPageState.Error(ErrorMessages.resolve(error)))
                    },
                    { methods ->
                        publishMethods(methods)
                    })
        )
    }

    fun selectMethod(selectedMethodId: String?) {
        if (inFlight) return
        // The parameter shadows the property. The new id is the first argument, and
        // this.selectedMethodId, the stored one, is the second.
        inFlight = selectedMethodId != null

        selectedMethodId?.let {
            disposables.add(
                paymentRepository.selectPaymentMethod(selectedMethodId, this.selectedMethodId)
                    .subscribeBy(
                        { error ->
                            inFlight = false
                            stateData.postValue(PaymentPageState.Error(ErrorMessages.resolve(error)))
                        },
                        { methods ->
                            inFlight = false
                            // Publishes the returned list directly, with no Loading state in
                            // between.
                            publishMethods(methods)
                        })
            )
        }
    }
}
