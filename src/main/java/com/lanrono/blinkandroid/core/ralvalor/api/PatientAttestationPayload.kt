package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Checkout sends all three values; the profile PATCH (attestation id in the path) sends two.
 */
@JsonClass(generateAdapter = true)
data class PatientAttestationPayload(
    @Json(name = "has_agreed") val hasAgreed: Boolean,
    @Json(name = "form_result_id") val formResultId: String?,
    @Json(name = "attestation_id") val attestationId: String? = null
)
