/*
 * Moshi model of the v3 prescriptions response: an optional summary and the prescription list,
 * which is empty when its key is absent.
 */
package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Summary declares no properties, so Moshi skips whatever the summary object contains.
 */
@JsonClass(generateAdapter = true)
data class V3PrescriptionsResponse(
    @Json(name = "summary") val summary: Summary? = null,
    @Json(name = "prescriptions") val prescriptions: List<Prescription> = emptyList()
) {
    /**
     * Only stored (RalvalorDataStore.saveSummary); no caller reads a field yet.
     */
    @JsonClass(generateAdapter = true)
    class Summary
}
