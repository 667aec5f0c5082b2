/*
 * Models a fulfillment options response: each Option has an id, a Method holding a code, and
 * required and selected flags. A missing list parses as empty.
 */
package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response of GET .../fulfillment_options/, read by FulfillmentOptionMapper.
 */
@JsonClass(generateAdapter = true)
data class FulfillmentOptions(
    @Json(name = "fulfillment_options") val fulfillmentOptions: List<Option> = emptyList()
) {
    /**
     * Every key may be absent and then reads as null rather than failing the parse, so callers
     * must handle null flags.
     */
    @JsonClass(generateAdapter = true)
    data class Option(
        @Json(name = "id") val id: String? = null,
        @Json(name = "method") val method: Method? = null,
        @Json(name = "is_required") val isRequired: Boolean? = null,
        @Json(name = "is_selected") val isSelected: Boolean? = null
    )

    /**
     * Only the method code is read; any other keys in the method object are skipped.
     */
    @JsonClass(generateAdapter = true)
    data class Method(
        @Json(name = "code") val code: String? = null
    )
}
