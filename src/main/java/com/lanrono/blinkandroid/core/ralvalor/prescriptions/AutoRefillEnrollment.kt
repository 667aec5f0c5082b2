package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A non-null enrollmentId means the prescription is enrolled in auto-refill.
 */
@JsonClass(generateAdapter = true)
data class AutoRefillEnrollment(
    @Json(name = "enrollment_id") val enrollmentId: String? = null,
    @Json(name = "ineligibility_reason") val ineligibilityReason: IneligibilityReason? = null
)
