/*
 * Request body that marks the account as Ralvalor and carries a nullable exit_token.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkAccountAsRalvalorRequest(
    @Json(name = "exit_token") val exitToken: String?
)
