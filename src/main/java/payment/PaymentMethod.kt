package payment

/**
 * A saved payment card as checkout shows it: the same card the payment methods page lists.
 */
typealias PaymentMethod = payments.SavedPaymentMethod
