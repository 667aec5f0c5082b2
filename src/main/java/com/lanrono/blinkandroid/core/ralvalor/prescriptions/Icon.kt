package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** An icon the server puts on a status or message; color is a #RRGGBB tint. */
@JsonClass(generateAdapter = true)
data class Icon(
    @Json(name = "color") val color: String? = null
)
