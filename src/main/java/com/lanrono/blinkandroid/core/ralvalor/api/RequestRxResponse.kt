/*
 * Moshi model of a response with one required system_message; parsing fails when that key is
 * missing or null.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestRxResponse(
    @Json(name = "system_message") val systemMessage: SystemMessage
)
