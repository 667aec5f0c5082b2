package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The only caller passes two positional trues; the names are not given by any caller.
 */
@JsonClass(generateAdapter = true)
data class CartPurchaseRequest(
    @Json(name = "accept_terms") val acceptTerms: Boolean,
    @Json(name = "use_wallet") val useWallet: Boolean
)
