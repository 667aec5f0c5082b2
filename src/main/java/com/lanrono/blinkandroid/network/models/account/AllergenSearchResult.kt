/*
 * Moshi model of an allergen search answer: a list of id and name hits, where any absent field
 * decodes as null.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllergenSearchResult(
    @Json(name = "allergens") val allergens: List<Item>? = null
) {
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "id") val id: Int? = null,
        @Json(name = "name") val name: String? = null
    )
}
