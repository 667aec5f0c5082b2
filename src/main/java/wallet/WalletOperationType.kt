package wallet

import com.squareup.moshi.Json

/**
 * Direction of a wallet activity entry.
 */
enum class WalletOperationType {
    @Json(name = "credit")
    CREDIT,

    @Json(name = "debit")
    DEBIT
}
