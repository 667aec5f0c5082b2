package com.lanrono.blinkandroid.ralvalor.cartview

/** A row of the cart view. */
sealed class CartItem {

    /** The patient's insurance plan and what it leaves the patient to pay, as display texts. */
    data class CartInsuranceItem(
        val planName: String?,
        val memberId: String?,
        val copay: String?,
        val deductible: String?,
        val coinsurance: String?,
        val outOfPocket: String?,
        val price: String?,
        val status: String?,
        val cost: String?
    ) : CartItem()
}
