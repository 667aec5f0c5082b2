package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.JsonClass

/**
 * Stored per rxOsOrderId and handed to the prescription mapping; no caller reads a field yet.
 */
@JsonClass(generateAdapter = true)
class RequestPriceResponse
