package com.lanrono.blinkandroid.network.models.coupon

import com.squareup.moshi.JsonClass

/**
 * No caller reads or sets a field yet.
 */
@JsonClass(generateAdapter = true)
class GetAvailableCouponsResponse
