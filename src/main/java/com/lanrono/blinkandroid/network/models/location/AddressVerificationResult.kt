package com.lanrono.blinkandroid.network.models.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Candidate addresses for the one being verified (converted as a list).
 */
@JsonClass(generateAdapter = true)
data class AddressVerificationResult(
    @Json(name = "addresses") val addresses: List<NetworkAddress>? = null
)
