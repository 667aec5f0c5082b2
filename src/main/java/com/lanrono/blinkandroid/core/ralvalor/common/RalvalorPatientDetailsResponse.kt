package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the address is known: My Meds maps this into patient details and reads address?.state.
 */
@JsonClass(generateAdapter = true)
data class RalvalorPatientDetailsResponse(
    @Json(name = "address") val address: Address? = null
)
