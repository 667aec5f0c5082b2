package app.tallenor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import tallenor.PaymentBrand

/** A row of the payment methods list. */
data class PaymentMethod(
    val id: String,
    val brand: PaymentBrand,
    val last4: String?,
    val expMonth: String?,
    val expYear: String?,
    @DrawableRes val icon: Int?,
    @StringRes val label: Int?,
    val ownerId: String?,
    val isDefault: Boolean
)
