package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.JsonClass

/**
 * No caller reads or sets a field yet.
 */
@JsonClass(generateAdapter = true)
class DeliverySummaryResponse
