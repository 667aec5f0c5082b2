/*
 * Moshi model wrapping an optional "result" object; an absent key leaves result null.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PatientAuthorizationForm(
    @Json(name = "result") val result: PatientAuthorizationFormResult? = null
)
