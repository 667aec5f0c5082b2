/*
 * Holds one wallet activity entry decoded from JSON; each property maps to the snake_case key in
 * its Json annotation and may be null.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import wallet.WalletOperationType

@JsonClass(generateAdapter = true)
data class NetworkWalletActivityItem(
    @Json(name = "amount") val amount: WalletPriceAmount?,
    @Json(name = "created_on") val createdOn: String?,
    @Json(name = "id") val id: String?,
    @Json(name = "message") val message: String?,
    @Json(name = "operation") val operation: WalletOperationType?
)
