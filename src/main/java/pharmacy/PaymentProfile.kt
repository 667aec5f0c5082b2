package pharmacy

/** The pharmacy a cart is priced at. */
data class PaymentProfile(val memberPharmacyId: String?, val name: String? = null)
