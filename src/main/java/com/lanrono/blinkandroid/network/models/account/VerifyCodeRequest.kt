/*
 * Sends the code the user received together with the transaction_id returned when verification
 * started.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyCodeRequest(
    @Json(name = "code") val code: String?,
    @Json(name = "transaction_id") val transactionId: String?
)
