package m4

/**
 * One wallet entry ready to show; isSuccess is true for a credit.
 */
data class WalletActivity(
    val name: String,
    val date: String,
    val amount: String,
    val isSuccess: Boolean
)
