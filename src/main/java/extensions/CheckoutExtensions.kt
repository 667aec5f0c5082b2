package extensions

import app.tallenor.PaymentGroupLabels
import java.text.NumberFormat
import java.util.Locale

/** Dollars with cents, e.g. 12.5 -> "$12.50". */
fun Number.formatAsDollars(): String = NumberFormat.getCurrencyInstance(Locale.US).format(toDouble())

/** The payment labels of the pharmacy with this code; unknown codes get the default labels. */
fun String.toPharmacyLabels(): PaymentGroupLabels =
    listOf(PaymentGroupLabels.CreditGroupLabels, PaymentGroupLabels.DebitGroupLabels)
        .firstOrNull { it.id.equals(this, ignoreCase = true) } ?: PaymentGroupLabels.DefaultGroupLabels
