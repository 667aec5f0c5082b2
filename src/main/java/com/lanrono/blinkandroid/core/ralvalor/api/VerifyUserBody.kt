/*
 * JSON body with dob, last_name and phone; a null value is left out of the written JSON by Moshi's
 * default.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyUserBody(
    @Json(name = "dob") val dob: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "phone") val phone: String?
)
