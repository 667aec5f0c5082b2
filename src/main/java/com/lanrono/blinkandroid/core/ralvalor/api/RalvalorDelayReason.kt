package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RalvalorDelayReason(
    @Json(name = "code") val code: String,
    @Json(name = "content") val content: String?
) {
    companion object {
        const val OTHER = "other"

        /**
         * Passes a code through unchanged; a null or blank code becomes OTHER.
         */
        fun fromCode(code: String?): String = if (code.isNullOrBlank()) OTHER else code
    }
}
