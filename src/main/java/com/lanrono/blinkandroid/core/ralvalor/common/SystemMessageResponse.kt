/*
 * Response wrapper around a required system_messages object; parsing fails without it.
 */
package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemMessageResponse(
    @Json(name = "system_messages") val systemMessages: SystemMessages
)
