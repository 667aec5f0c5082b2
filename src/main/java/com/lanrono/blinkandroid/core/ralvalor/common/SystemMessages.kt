/*
 * Groups system messages into primary, secondary and tertiary lists; each list is null, not empty,
 * when its key is missing.
 */
package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemMessages(
    @Json(name = "primary_messages") val primaryMessages: List<SystemMessage>? = null,
    @Json(name = "secondary_messages") val secondaryMessages: List<SystemMessage>? = null,
    @Json(name = "tertiary_messages") val tertiaryMessages: List<SystemMessage>? = null
)
