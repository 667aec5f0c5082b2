package medication

/** A medication as the cart holds it. */
data class Med(val medId: String?, val name: String? = null, val subscription: Boolean = false) {
    fun isSubscription() = subscription
}
