/*
 * Loads the user's orders for the transactions screen and exposes them, the receipt download and
 * the selected order's detail rows as LiveData. fetchOrders sets Loading at once, runs the
 * repository call on the io scheduler and drops OPEN orders. It then posts Empty, Error or
 * Success, with the newest order first. loadReceipt uses a Retrofit callback instead of Rx, and Rx
 * subscriptions sit in a DisposableBag disposed in onCleared.
 */
package com.lanrono.blinkandroid.ralvalor.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.ralvalor.transactions.orderdetails.OrderDetailItem
import com.lanrono.blinkandroid.ralvalor.transactions.orderdetails.OrderDetailUseCase
import app.ralvalor.RalvalorRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import models.ReverieOrderState
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.DisposableBag
import rxextensions.plusAssign
import schedulers.RxSchedulers

@HiltViewModel
internal class TransactionsViewModel @Inject constructor(private val repository: RalvalorRepository) : ViewModel() {

    /**
     * Holds the last non-empty sorted list; an Empty or Error result does not clear it.
     */
    private var ralvalorOrders: List<RalvalorOrder>? = null

    private val disposables = DisposableBag()

    private val _onStateChange: MutableLiveData<TransactionsViewState> = MutableLiveData()
    val onStateChange: LiveData<TransactionsViewState> = _onStateChange

    private val _selectedItem: MutableLiveData<List<OrderDetailItem>> = MutableLiveData()
    val selectedItem: LiveData<List<OrderDetailItem>> = _selectedItem

    private val _onReceiptStateChange: MutableLiveData<ReceiptViewState> = MutableLiveData()
    val onReceiptStateChange: LiveData<ReceiptViewState> = _onReceiptStateChange

    fun fetchOrders() {
        // setValue takes effect at once and needs the main thread, which holds when this is called
        // from the activity's onResume.
        _onStateChange.value = TransactionsViewState.Loading
        // There is no observeOn, so the callbacks below run on an io thread and must use
        // postValue.
        disposables += repository.getPatientOrders()
            .subscribeOn(RxSchedulers.io())
            // Orders that are still open are not listed as transactions
            .map { orders -> orders.filter { it.state != ReverieOrderState.OPEN } }
            .subscribeBy(
                onError = {
                    _onStateChange.postValue(TransactionsViewState.Error)
                },
                onSuccess = {
                    when {
                        // An account whose only orders are OPEN also ends up Empty after the
                        // filter.
                        it.isEmpty() -> _onStateChange.postValue(TransactionsViewState.Empty)
                        else -> {
                            // Sorts descending by createdAt, so an order created later comes
                            // before an earlier one.
                            ralvalorOrders = it.sortedByDescending { it.createdAt }
                            ralvalorOrders?.let {
                                _onStateChange.postValue(TransactionsViewState.Success(it))
                            }
                        }
                    }
                }
            )
    }

    fun loadReceipt(orderId: String) {
        _onReceiptStateChange.postValue(ReceiptViewState.Loading)
        // This call is not added to disposables, so onCleared does not cancel it.
        repository.downloadOrderDocument(orderId).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                _onReceiptStateChange.postValue(ReceiptViewState.Error)
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Retrofit also calls onResponse for non-2xx statuses, where body() is null, so
                // Success can carry null bytes; bytes() reads the whole body into memory.
                _onReceiptStateChange.postValue(ReceiptViewState.Success(response.body()?.bytes()))
            }
        })
    }

    override fun onCleared() {
        // Disposing keeps pending fetches from posting states after the view model is cleared.
        disposables.dispose()
        super.onCleared()
    }

    fun setSelectedOrder(ralvalorOrder: RalvalorOrder) {
        // postValue lets this be called from any thread; observers receive the converted items on
        // the main thread.
        _selectedItem.postValue(OrderDetailUseCase.convertRalvalorOrder(ralvalorOrder))
    }
}
