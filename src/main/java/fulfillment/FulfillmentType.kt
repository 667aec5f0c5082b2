package fulfillment

/** How an order reaches the patient, from the fulfillment method's code. */
enum class FulfillmentType(val code: String) {
    DELIVERY("delivery"), COURIER("courier"), DIGITAL("digital"), PICKUP("pickup");

    companion object {
        fun from(code: String?): FulfillmentType? = values().firstOrNull { it.code.equals(code, ignoreCase = true) }
    }
}
