package checkout

/**
 * A way the order can be fulfilled. A required option is always sent as selected.
 */
data class FulfillmentOption(
    val id: String?,
    val method: Method,
    val isRequired: Boolean,
    val isSelected: Boolean,
    val phoneNumber: String? = null
) {
    val fulfillmentType: fulfillment.FulfillmentType?
        get() = fulfillment.FulfillmentType.from(method.code)

    /** Picked up at a local pharmacy rather than delivered. */
    val isLocal: Boolean
        get() = fulfillmentType == fulfillment.FulfillmentType.PICKUP

    data class Method(
        val code: String?
    )
}
