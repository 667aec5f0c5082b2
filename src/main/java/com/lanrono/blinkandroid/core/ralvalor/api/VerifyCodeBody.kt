/*
 * JSON body pairing an exit_token with a code; both are required non-null strings.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyCodeBody(
    @Json(name = "exit_token") val exitToken: String,
    @Json(name = "code") val code: String
)
