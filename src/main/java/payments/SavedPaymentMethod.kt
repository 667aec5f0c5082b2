package payments

/** A card saved on the server for the user; ownerId is the partner (pharmacy) that charges it. */
data class SavedPaymentMethod(
    val id: String,
    val brand: String?,
    val last4: String?,
    val expMonth: String?,
    val expYear: String?,
    val ownerId: String?,
    val isDefault: Boolean
) {
    val expiryDate: String
        get() = "$expMonth/$expYear"
}
