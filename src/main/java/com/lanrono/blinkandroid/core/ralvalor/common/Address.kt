/*
 * Holds a postal address mapped to snake_case JSON keys; only address2 and name may be null or
 * absent.
 */
package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(
  @Json(name = "address_1") val address1: String,
  @Json(name = "address_2") val address2: String?,
  @Json(name = "city") val city: String,
  @Json(name = "name") val name: String?,
  @Json(name = "state") val state: String,
  @Json(name = "zip_code") val zipCode: String
)
