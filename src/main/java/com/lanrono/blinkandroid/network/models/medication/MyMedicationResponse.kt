package com.lanrono.blinkandroid.network.models.medication

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A medication the user bought with the card.
 */
@JsonClass(generateAdapter = true)
data class MyMedicationResponse(
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "url") val url: String? = null
)
