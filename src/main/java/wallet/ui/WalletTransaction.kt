package wallet.ui

import androidx.databinding.BaseObservable

/**
 * One row of the wallet transaction list, bound through data binding.
 */
class WalletTransaction(
    val name: String,
    val date: String,
    val amount: String,
    val textColor: Int?
) : BaseObservable()
