/*
 * Wraps a response's prescriptions list; a missing key yields an empty list.
 */
package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrescriptionsResult(
    @Json(name = "prescriptions") val prescriptions: List<Prescription> = emptyList()
)
