package checkoutdata

/**
 * What the checkout steps have collected so far.
 */
data class CheckoutSnapshot(
    val submittedAddress: SubmittedAddress?
) {
    fun submittedAddress() = submittedAddress
}
