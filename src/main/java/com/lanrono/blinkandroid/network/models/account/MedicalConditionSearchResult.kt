/*
 * Moshi model of a medical-condition search answer: a list of id and name hits, shaped like
 * AllergenSearchResult. Every absent field decodes as null.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MedicalConditionSearchResult(
    @Json(name = "medical_conditions") val medicalConditions: List<Item>? = null
) {
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "id") val id: Int? = null,
        @Json(name = "name") val name: String? = null
    )
}
