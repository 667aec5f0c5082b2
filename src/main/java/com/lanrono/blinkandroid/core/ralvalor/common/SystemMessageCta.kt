package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * type is matched as a plain string, e.g. "call_support" or "dismiss".
 */
@JsonClass(generateAdapter = true)
data class SystemMessageCta(
    @Json(name = "type") val type: String? = null,
    @Json(name = "label") val label: String? = null
)
