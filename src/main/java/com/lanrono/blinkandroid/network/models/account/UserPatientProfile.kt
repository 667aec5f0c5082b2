package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The patient's medical answers: allergy and condition names, and other medications taken.
 */
@JsonClass(generateAdapter = true)
data class UserPatientProfile(
    @Json(name = "allergies") val allergies: List<String>? = null,
    @Json(name = "medical_conditions") val medicalConditions: List<String>? = null,
    @Json(name = "other_medications") val otherMedications: List<OtherMedication>? = null
)
