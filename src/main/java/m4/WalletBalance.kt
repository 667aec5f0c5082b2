package m4

/**
 * The available balance, formatted as dollars; null when the response has none.
 */
data class WalletBalance(
    val balance: String?
)
