package orderdata

/** Where a delivered order is. */
data class DeliverySummary(val orderId: String?, val status: String?)
