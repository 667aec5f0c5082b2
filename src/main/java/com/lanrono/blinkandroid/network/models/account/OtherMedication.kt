/*
 * Holds an optional medication id and description; both default to null, so either JSON key may be
 * omitted.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtherMedication(
    @Json(name = "med_name_id") val id: Int? = null,
    @Json(name = "description") val description: String? = null
)
