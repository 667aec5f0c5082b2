/*
 * Holds a checkout address behind getter functions. Every field is fixed except aptSuite, which
 * setAptSuite replaces in place, so every holder of the same instance sees that change.
 */
package model

/** A delivery address as the checkout's address step edits it. */
class Address(
    private val street: String?,
    private var aptSuite: String?,
    private val zip: String?,
    private val city: String?,
    private val state: String?,
    private val specialInstructions: String? = null
) {
    fun street() = street
    fun aptSuite() = aptSuite
    fun zip() = zip
    fun city() = city
    fun state() = state
    fun specialInstructions() = specialInstructions

    fun setAptSuite(aptSuite: String?) {
        this.aptSuite = aptSuite
    }
}
