/*
 * Picks payment group labels from a pharmacy's ncpdp value; listed values select debit or credit
 * labels, and any other value gets the default labels.
 */
package app.ui.helpers

import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Pharmacy

import app.tallenor.PaymentGroupLabels

fun Pharmacy.toPharmacyType(): PaymentGroupLabels = when (ncpdp) {
    "1023699550" -> PaymentGroupLabels.DebitGroupLabels
    "1760840664", "1003345703", "1083074546", "1487169405", "1962937193",
    "1598013864" -> PaymentGroupLabels.CreditGroupLabels
    else -> PaymentGroupLabels.DefaultGroupLabels
}
