package app.tallenor

import payment.PaymentGroup

/** The payment group keys the payment pages are opened with. */
sealed class PaymentGroups(val value: String) {
    object CreditGroupKey : PaymentGroups(PaymentGroupLabels.CreditGroupLabels.id)
    object DebitGroupKey : PaymentGroups(PaymentGroupLabels.DebitGroupLabels.id)
    object Default : PaymentGroups(PaymentGroupLabels.DefaultGroupLabels.id)

    fun get(): String = value

    companion object {
        /** The group of these labels; no labels means the default group. */
        fun fromLabels(labels: PaymentGroupLabels?): PaymentGroup = PaymentGroup((labels ?: PaymentGroupLabels.DefaultGroupLabels).id)
    }
}
