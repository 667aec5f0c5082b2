package checkout

/**
 * A way the order can be fulfilled. A required option is always sent as selected.
 */
data class FulfillmentOption(
    val id: String?,
    val method: Method,
    val isRequired: Boolean,
    val isSelected: Boolean
) {
    data class Method(
        val code: String?
    )
}
