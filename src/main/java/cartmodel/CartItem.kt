package cartmodel

import medication.Med

/** One medication in the cart with its price; selected is the user's choice for checkout, included the server's. */
data class CartItem(
    val item: Med,
    val itemId: String?,
    val priceId: String?,
    val quantity: Float?,
    val price: String?,
    val type: CartItemType?,
    var selected: Boolean,
    val included: Boolean,
    val confirmed: Boolean?
)
