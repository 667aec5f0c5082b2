package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The wallet activity list (converted item by item into WalletActivity).
 */
@JsonClass(generateAdapter = true)
data class WalletTransactions(
    @Json(name = "transactions") val transactions: List<NetworkWalletActivityItem>? = null
)
