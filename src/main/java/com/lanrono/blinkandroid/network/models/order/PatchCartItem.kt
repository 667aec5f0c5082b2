package com.lanrono.blinkandroid.network.models.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A change to one cart item; null fields are left as they are.
 */
@JsonClass(generateAdapter = true)
data class PatchCartItem(
    @Json(name = "id") val id: String?,
    @Json(name = "selected") val selected: Boolean? = null,
    @Json(name = "type") val type: String? = null
) {
    /**
     * Same as selected = select; one caller names the argument select.
     */
    constructor(id: String?, select: Boolean) : this(id = id, selected = select)
}
