/*
 * Models the rows the pricing adapter shows, in the order MdvViewModel builds them: one
 * SetLocation, a LocalPickup per price, then MoreInfo.
 */
package com.lanrono.blinkandroid.ecomm.mdv

import com.lanrono.blinkandroid.core.data.pricing.NetworkBasePrice

/** A row of the medication's pricing screen. */
sealed class MdvSection {

    /**
     * price is never null here, because MdvViewModel substitutes an empty NetworkBasePrice when an
     * offer has none.
     */
    data class LocalPickup(
        val title: String?,
        val productId: String?,
        val variantId: String?,
        val quantity: Int?,
        val isMagicCard: Boolean,
        val isQuickSaveEnrolled: Boolean,
        val isCostco: Boolean,
        val showEnrollOption: Boolean,
        val showWhySoPricey: Boolean,
        val selectedPharmacy: SelectedPharmacy?,
        val price: NetworkBasePrice
    ) : MdvSection()

    data class SetLocation(val locationText: String?, val showSetLocationButton: Boolean) : MdvSection()

    object MoreInfo : MdvSection()

    data class SelectedPharmacy(val name: String?, val address: PharmacyAddress?, val imageRes: Int?)

    data class PharmacyAddress(val displayText: String?)
}
