package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Black-box warning. Without custom text the view shows its default copy; without a link it is
 * hidden.
 */
@JsonClass(generateAdapter = true)
data class BoxWarning(
    @Json(name = "text") val text: String? = null,
    @Json(name = "link_text") val linkText: String? = null,
    @Json(name = "link") val link: String? = null
) {
    /**
     * True only when both text and linkText are non-empty.
     */
    fun hasCustomText(): Boolean = !text.isNullOrEmpty() && !linkText.isNullOrEmpty()
}
