package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.JsonClass

/**
 * An item of a cart as the server returns it. No caller reads or sets a field yet.
 */
@JsonClass(generateAdapter = true)
class NetworkCartItem
