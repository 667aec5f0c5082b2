package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Serializable because Attestation, which carries it, travels in a Bundle.
 */
@JsonClass(generateAdapter = true)
data class PatientAuthorizationFormResult(
    @Json(name = "id") val id: String? = null
) : Serializable
