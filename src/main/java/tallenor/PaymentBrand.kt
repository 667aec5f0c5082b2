package tallenor

/** Card brands as the server names them; anything else is UNKNOWN. */
enum class PaymentBrand(val label: String) {
    VISA("Visa"), MASTERCARD("Mastercard"), AMEX("American Express"), DISCOVER("Discover"), UNKNOWN("Card");

    companion object {
        fun from(brand: String?): PaymentBrand =
            values().firstOrNull { listOf(it.name, it.label).any { name -> name.replace(" ", "").equals(brand?.replace(" ", ""), ignoreCase = true) } }
                ?: UNKNOWN
    }
}
