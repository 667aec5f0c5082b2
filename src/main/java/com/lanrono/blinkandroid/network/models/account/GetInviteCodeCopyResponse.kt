package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The text a user shares to invite a friend with their code.
 */
@JsonClass(generateAdapter = true)
data class GetInviteCodeCopyResponse(
    @Json(name = "title") val title: String? = null,
    @Json(name = "body") val body: String? = null
)
