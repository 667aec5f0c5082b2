/*
 * Holds three wallet amounts decoded from snake_case JSON keys; availableBalance is a var and can
 * be reassigned after decoding, while the other two are fixed.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkWalletBalance(
    @Json(name = "available_balance") var availableBalance: WalletPriceAmount?,
    @Json(name = "current_balance") val currentBalance: WalletPriceAmount?,
    @Json(name = "employer_credits") val employerCredits: WalletPriceAmount?
)
