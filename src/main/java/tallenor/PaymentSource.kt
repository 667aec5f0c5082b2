package tallenor

/** Where a card was added, sent with the saved card. */
enum class PaymentSource(val value: String) {
    App("app")
}
