package tallenor

import app.tallenor.PaymentGroupLabels

/** The Stripe account (and its publishable key) that tokenises cards for each payment group. */
object StripeKeys {

    class Account(val partnerId: String)

    class Keys(val publishableKey: String)

    /** A credit or debit group key has its own account; any other key uses the default one. */
    fun accountFor(key: String?): Account = Account(
        listOf(PaymentGroupLabels.CreditGroupLabels, PaymentGroupLabels.DebitGroupLabels)
            .firstOrNull { it.id == key }?.id ?: PaymentGroupLabels.DefaultGroupLabels.id
    )

    fun keysFor(partnerId: String): Keys = Keys("pk_test_$partnerId")
}
