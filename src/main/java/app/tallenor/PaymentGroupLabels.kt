package app.tallenor

/**
 * The payment groups a card can belong to: the id is the owning partner sent to the server, the
 * title heads the add-card page and the display name names the pharmacy that charges the card.
 */
sealed class PaymentGroupLabels(val id: String, val title: String, val displayName: String) {

    /** The logo shown beside the partner's signature and cards. */
    val logo: Int
        get() = com.lanrono.blinkandroid.bpp.R.drawable.ic_pharmacy

    /** The publishable key of the Stripe account that tokenises this group's cards. */
    val stripeKey: String?
        get() = tallenor.StripeKeys.keysFor(tallenor.StripeKeys.accountFor(id).partnerId).publishableKey

    object CreditGroupLabels : PaymentGroupLabels("carepoint", "Credit card", "CarePoint")

    object DebitGroupLabels : PaymentGroupLabels("truepill", "Debit card", "Truepill")

    object DefaultGroupLabels : PaymentGroupLabels("default", "Card", "Blink")
}
