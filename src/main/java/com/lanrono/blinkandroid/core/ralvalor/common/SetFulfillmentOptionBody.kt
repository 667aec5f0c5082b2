/*
 * Flat request body with an option id, its method_code and an is_selected flag; null fields are
 * left out when Moshi writes it.
 */
package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetFulfillmentOptionBody(
    @Json(name = "id") val id: String?,
    @Json(name = "method_code") val methodCode: String?,
    @Json(name = "is_selected") val isSelected: Boolean?
)
