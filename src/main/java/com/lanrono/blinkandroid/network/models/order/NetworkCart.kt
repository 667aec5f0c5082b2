/*
 * A priced cart as the server returns it: its items, a validity flag, the pharmacy the cart is
 * priced at and a total that stays the server's raw string. All fields may be null.
 */
package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkCart(
    @Json(name = "items") val items: List<NetworkCartItem>? = null,
    @Json(name = "valid") val valid: Boolean? = null,
    @Json(name = "pharmacy") val pharmacy: CartPharmacy? = null,
    @Json(name = "total") val total: String? = null
) {
    @JsonClass(generateAdapter = true)
    data class CartPharmacy(
        @Json(name = "member_pharmacy_id") val memberPharmacyId: String? = null,
        @Json(name = "name") val name: String? = null
    )
}
