package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A money amount in wallet responses, in dollars.
 */
@JsonClass(generateAdapter = true)
data class WalletPriceAmount(
    @Json(name = "amount") val amount: Double? = null
)
