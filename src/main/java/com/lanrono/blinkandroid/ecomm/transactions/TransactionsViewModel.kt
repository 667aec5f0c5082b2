/*
 * Fetches the transaction list once, when the view model is created, and publishes it as a single
 * TransactionsState stream. That stream goes Loading, then either Success with display rows or
 * Error with a message resource id from ErrorMapper. Every update uses postValue, so the
 * repository callbacks may arrive on any thread.
 */
package com.lanrono.blinkandroid.ecomm.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

import transaction.Transaction

import history.TransactionRowItem
import history.TransactionsState

import order.OrderRepository

import errors.ErrorMapper

@HiltViewModel
class TransactionsViewModel @Inject constructor(
    private val orderRepository: OrderRepository
) : ViewModel() {

    private val viewStateData = MutableLiveData<TransactionsState>()
    val viewState: LiveData<TransactionsState> = viewStateData

    private val disposables = CompositeDisposable()

    /**
     * This init runs after the property initializers above it, so viewStateData and disposables
     * already exist when loading starts.
     */
    init {
        loadTransactions()
    }

    private fun loadTransactions() {
        // Loading is posted before subscribing, so observers see it before any result.
        viewStateData.postValue(TransactionsState.Loading)
        disposables += orderRepository.getTransactions().subscribeBy(
            onError = { it: Throwable ->
                viewStateData.postValue(TransactionsState.Error(ErrorMapper.toMessageRes(it)))
            },
            onSuccess = { it: List<Transaction> ->
                publishTransactions(it)
            }
        )
    }

    private fun publishTransactions(transactions: List<Transaction>) {
        viewStateData.postValue(
            TransactionsState.Success(
                if (transactions.isEmpty()) {
                    listOf(TransactionRowItem.Empty)
                } else {
                    transactions.map { transaction ->
                        TransactionRowItem.Row(
                            name = transaction.name,
                            date = transaction.date,
                            amount = transaction.amount,
                            status = transaction.status,
                            total = transaction.total,
                            totalColorId = transaction.totalColorId
                        )
                    }
                }
            )
        )
    }

    override fun onCleared() {
        // Disposing stops a pending fetch from posting state after the view model is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
