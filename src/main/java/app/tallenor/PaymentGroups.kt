package app.tallenor

import payment.PaymentGroup

/** The payment group keys the payment pages are opened with. */
sealed class PaymentGroups(val value: String) {
    object CreditGroupKey : PaymentGroups(PaymentGroupLabels.CreditGroupLabels.id)
    object DebitGroupKey : PaymentGroups(PaymentGroupLabels.DebitGroupLabels.id)
    object Default : PaymentGroups(PaymentGroupLabels.DefaultGroupLabels.id)

    fun get(): String = value

    companion object {
        fun fromLabels(labels: PaymentGroupLabels?): PaymentGroup? = labels?.let { PaymentGroup(it.id) }
    }
}
