package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.lanrono.blinkandroid.core.ralvalor.common.Address
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ncpdp picks the payment label group (toPharmacyType).
 */
@JsonClass(generateAdapter = true)
data class Pharmacy(
    @Json(name = "name") val name: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "ncpdp") val ncpdp: String? = null,
    @Json(name = "address") val address: Address? = null,
    @Json(name = "phone_number") val phoneNumber: String? = null
)
