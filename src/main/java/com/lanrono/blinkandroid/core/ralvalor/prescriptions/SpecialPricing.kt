package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Handed to EnrollAutoRefillInfoFragment, hence Serializable. No caller reads a field yet.
 */
@JsonClass(generateAdapter = true)
class SpecialPricing : Serializable
