package address

/** An address a cart's coverage is checked for. */
data class Address(val line1: String?, val city: String?, val state: String?, val zipCode: String?)
