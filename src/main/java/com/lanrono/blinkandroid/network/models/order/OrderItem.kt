package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.JsonClass

/**
 * An item of an order or of a staged cart request. No caller reads or sets a field yet.
 */
@JsonClass(generateAdapter = true)
class OrderItem
