/*
 * Request body that moves the cart to the member pharmacy with the given id.
 */
package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartPharmacyUpdateRequest(
    @Json(name = "member_pharmacy_id") val memberPharmacyId: String?
)
