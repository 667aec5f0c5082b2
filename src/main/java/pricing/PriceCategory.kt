package pricing

/** How a cart is priced: everyday low price at a pharmacy, delivery, or the magic card. */
enum class PriceCategory { EDLP, DELIVERY, MAGIC }
