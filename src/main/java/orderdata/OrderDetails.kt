package orderdata

/** A placed ecomm order. */
data class OrderDetails(val id: String?, val status: String?, val total: String?, val date: String?, val itemNames: List<String>)
