package profile

import androidx.annotation.DrawableRes
import pharmacyui.Address

/** A pharmacy as the app shows it: name, brand, address and brand logo. */
data class PaymentProfile(
    val id: String?,
    val name: String?,
    val brandName: String?,
    val address: Address?,
    @DrawableRes val imageRes: Int?
)
