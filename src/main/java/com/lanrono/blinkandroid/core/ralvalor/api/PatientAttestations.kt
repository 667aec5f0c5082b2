/*
 * Moshi model of a list of Attestation entries; a missing "attestations" key parses as an empty
 * list.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.lanrono.blinkandroid.core.ralvalor.common.Attestation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PatientAttestations(
    @Json(name = "attestations") val attestations: List<Attestation> = emptyList()
)
