package com.lanrono.blinkandroid.core.data.pharmacy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * code selects the brand logo, matched case-insensitively.
 */
@JsonClass(generateAdapter = true)
data class PharmacyBrand(
    @Json(name = "name") val name: String? = null,
    @Json(name = "code") val code: String? = null
)
