package com.lanrono.blinkandroid.ecomm.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import bi.b_2

import transaction.Transaction

import history.TransactionRowItem
import history.TransactionsState

import order.OrderRepository

import errors.ErrorMapper

class TransactionsViewModel(
    private val orderRepository: OrderRepository
) : ViewModel() {

    private val viewStateData = MutableLiveData<TransactionsState>()
    val viewState: LiveData<TransactionsState> = viewStateData

    private val disposables = b_2()

    /**
     * disposables and viewStateData are declared above this block, so they are already initialised
     * when loadTransactions runs. Loading runs only once here.
     */
    init {
        loadTransactions()
    }

    private fun loadTransactions() {
        // postValue keeps only the last value posted before the main thread runs, so a fast result
        // can replace Loading before any observer sees it.
        viewStateData.postValue(TransactionsState.Loading)
        wi.a_2.a(
            disposables,
            wi.b_2.g(
                orderRepository.getTransactions(),
                { it: Throwable ->
                    viewStateData.postValue(TransactionsState.Error(ErrorMapper.toMessageRes(it)))
                },
                { it: List<Transaction> ->
                    publishTransactions(it)
                }
            )
        )
    }

    private fun publishTransactions(transactions: List<Transaction>) {
        viewStateData.postValue(
            TransactionsState.Success(
                if (transactions.isEmpty()) {
                    // An empty result becomes a single Empty row, so Success never carries an
                    // empty list.
                    listOf(TransactionRowItem.Empty)
                } else {
                    // One Row per transaction, in the repository's order, with the fields copied
                    // unchanged.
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
        disposables.d()
        super.onCleared()
    }
}
