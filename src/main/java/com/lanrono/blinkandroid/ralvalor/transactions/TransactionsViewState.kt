/*
 * The order list's states: loading, empty, failed, or Success carrying the orders to show.
 */
package com.lanrono.blinkandroid.ralvalor.transactions

import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder

sealed class TransactionsViewState {
    object Loading : TransactionsViewState()
    object Empty : TransactionsViewState()
    object Error : TransactionsViewState()
    class Success(val list: List<RalvalorOrder>) : TransactionsViewState()
}
