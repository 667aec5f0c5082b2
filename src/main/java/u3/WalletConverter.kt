/*
 * Turns wallet transactions and the wallet balance into display models. Both paths share the
 * private format helper, so every amount is shown as US currency.
 */
package u3

import com.lanrono.blinkandroid.network.models.account.NetworkWalletBalance
import com.lanrono.blinkandroid.network.models.account.WalletPriceAmount
import com.lanrono.blinkandroid.network.models.account.WalletTransactions
import m4.WalletActivity
import m4.WalletBalance
import wallet.WalletOperationType
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class WalletConverter @Inject constructor() {

    /**
     * The message is the row name and created_on its date, as sent. A credit counts as success.
     */
    fun convertList(transactions: WalletTransactions): List<WalletActivity> =
        transactions.transactions.orEmpty().map { item ->
            WalletActivity(
                name = item.message.orEmpty(),
                date = item.createdOn.orEmpty(),
                amount = format(item.amount).orEmpty(),
                isSuccess = item.operation == WalletOperationType.CREDIT
            )
        }

    /**
     * A missing balance amount passes null on to WalletBalance, unlike the activity list, where a
     * missing amount becomes empty text.
     */
    fun convert(walletBalance: NetworkWalletBalance): WalletBalance =
        WalletBalance(format(walletBalance.availableBalance))

    /**
     * The number is formatted as given, with a dollar sign, grouping and two decimals; for
     * example, 1234.5 becomes "$1,234.50". A null amount object or a null amount gives null.
     */
    private fun format(amount: WalletPriceAmount?): String? =
        amount?.amount?.let { NumberFormat.getCurrencyInstance(Locale.US).format(it) }
}
