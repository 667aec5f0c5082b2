package cartmodel

import pharmacy.PaymentProfile

/** The ecomm cart: its items, whether it can be purchased, the pharmacy it is priced at and its total. */
class Cart(
    val items: MutableList<CartItem>? = mutableListOf(),
    val valid: Boolean = false,
    val pharmacy: PaymentProfile? = null,
    val total: String? = null
)
