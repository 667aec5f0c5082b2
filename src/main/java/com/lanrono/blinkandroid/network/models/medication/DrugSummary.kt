package com.lanrono.blinkandroid.network.models.medication

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Also built empty and filled in field by field when saved as a recent search.
 */
@JsonClass(generateAdapter = true)
data class DrugSummary(
    @Json(name = "code") var code: String? = null,
    @Json(name = "form") var form: String? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "description") var description: String? = null
)
