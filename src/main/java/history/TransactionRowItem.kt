/*
 * A transaction list row: Empty, with no data, or a Row of optional texts with a colour resource
 * for the total.
 */
package history

import androidx.annotation.ColorRes

sealed class TransactionRowItem {
    object Empty : TransactionRowItem()
    data class Row(
        val name: String?,
        val date: String?,
        val amount: String?,
        val status: String?,
        val total: String?,
        @ColorRes val totalColorId: Int
    ) : TransactionRowItem()
}
