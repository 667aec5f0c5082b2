/*
 * One postal address in location responses: street, city, state and zip code. Each part decodes as
 * null when it is missing.
 */
package com.lanrono.blinkandroid.network.models.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkAddress(
    @Json(name = "street") val street: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "state") val state: String? = null,
    @Json(name = "zip_code") val zipCode: String? = null
)
