package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Handed to AutoRefillIneligibilityFragment, hence Serializable. No caller reads a field yet.
 */
@JsonClass(generateAdapter = true)
class IneligibilityReason : Serializable
