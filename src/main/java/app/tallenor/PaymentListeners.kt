package app.tallenor

/** Told when the payment methods dialog closes. */
interface TalleNorListener {
    fun onPaymentClose()
}

interface TalleNorContract {
    fun reloadPaymentMethods()
}

/** Row actions of the payment methods list: group is the method's owning partner. */
interface PaymentSelectionListener {
    fun onDelete(group: String, methodId: String)
    fun onSelect(methodId: String)
}
