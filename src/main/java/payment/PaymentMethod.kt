package payment

/**
 * A saved payment card as checkout shows it.
 */
data class PaymentMethod(
    val last4: String?,
    val expiryDate: String?,
    val isDefault: Boolean
)
