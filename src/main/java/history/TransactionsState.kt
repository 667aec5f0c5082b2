/*
 * The transaction list's state: loading, an error message resource, or the rows to show.
 */
package history

import androidx.annotation.StringRes

sealed class TransactionsState {
    object Loading : TransactionsState()
    data class Error(@StringRes val messageRes: Int) : TransactionsState()
    data class Success(val rows: List<TransactionRowItem>) : TransactionsState()
}
