/*
 * Moshi model with the token nested under result. Both levels are non-null, so a response missing
 * either one fails to parse.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Chat identity response; callers read result.token.
 */
@JsonClass(generateAdapter = true)
data class JwtToken(
    @Json(name = "result") val result: TokenResult
) {
    @JsonClass(generateAdapter = true)
    data class TokenResult(
        @Json(name = "token") val token: String
    )
}
