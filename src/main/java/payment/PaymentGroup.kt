package payment

/** The payment group (owning partner) whose cards a page lists. */
data class PaymentGroup(val id: String)
