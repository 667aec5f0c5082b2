package transaction

import androidx.annotation.ColorRes

/** An ecomm order as the transaction history lists it. */
data class Transaction(
    val name: String?,
    val date: String?,
    val amount: String?,
    val status: String?,
    val total: String?,
    @ColorRes val totalColorId: Int
)
