/*
 * JSON request body that sends the account id as "blink_account_id" together with an
 * rx_os_order_id.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestPriceBody(
    @Json(name = "blink_account_id") val accountId: String,
    @Json(name = "rx_os_order_id") val rxOsOrderId: String
)
