/*
 * JSON body holding one required special_instructions string; parsing fails without it.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecialInstructionsPayload(
    @Json(name = "special_instructions") val specialInstructions: String
)
