/*
 * Moshi model of a postal address with two street lines. Every field is nullable and defaults to
 * null when absent.
 */
package com.lanrono.blinkandroid.core.data.pharmacy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class V2NetworkAddress(
    @Json(name = "line1") val line1: String? = null,
    @Json(name = "line2") val line2: String? = null,
    @Json(name = "zip") val zip: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "state") val state: String? = null
)
