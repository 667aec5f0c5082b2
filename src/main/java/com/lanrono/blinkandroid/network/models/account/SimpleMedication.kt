package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One medication-name search hit; the same keys as OtherMedication.
 */
@JsonClass(generateAdapter = true)
data class SimpleMedication(
    @Json(name = "med_name_id") val id: Int? = null,
    @Json(name = "description") val description: String? = null
)
