package h4

/**
 * The user's payment profile as the user response carries it. No caller reads a field yet.
 */
class PaymentProfile
