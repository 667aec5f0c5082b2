package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.JsonClass

/**
 * A money amount in wallet responses. No caller reads or sets a field yet.
 */
@JsonClass(generateAdapter = true)
class WalletPriceAmount
