package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.JsonClass

/**
 * Response of GET .../fulfillment_options/. Only FulfillmentOptionMapper (not written yet) reads
 * it, so no field is known.
 */
@JsonClass(generateAdapter = true)
class FulfillmentOptions
