package checkoutdata

/**
 * The delivery address as the patient submitted it at checkout.
 */
data class SubmittedAddress(
    val street: String?,
    val aptSuite: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val specialInstructions: String?
) {
    fun street() = street
    fun aptSuite() = aptSuite
    fun city() = city
    fun state() = state
    fun zip() = zip
    fun specialInstructions() = specialInstructions
}
