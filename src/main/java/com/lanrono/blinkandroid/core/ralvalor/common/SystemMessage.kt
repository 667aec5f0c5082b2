/*
 * Moshi model of a server message: an id, a priority, a header with an optional icon and text,
 * body lines, an expand flag, CTAs and action text. Missing keys take defaults: an empty Header
 * and an empty lines list, with every other field null.
 */
package com.lanrono.blinkandroid.core.ralvalor.common

import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Icon
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * initialDisplayLines: how many of lines the collapsed message shows; null or negative means all.
 */
@JsonClass(generateAdapter = true)
data class SystemMessage(
    @Json(name = "id") val id: String? = null,
    @Json(name = "priority") val priority: Int? = null,
    @Json(name = "header") val header: Header = Header(),
    @Json(name = "lines") val lines: List<String> = emptyList(),
    @Json(name = "initial_display_lines") val initialDisplayLines: Int? = null,
    @Json(name = "is_expandable") val isExpandable: Boolean? = null,
    @Json(name = "ctas") val ctas: List<SystemMessageCta>? = null,
    @Json(name = "action_text") val actionText: String? = null
) {
    /**
     * Both parts may be absent, so a message can have a header with neither icon nor text.
     */
    @JsonClass(generateAdapter = true)
    data class Header(
        @Json(name = "icon") val icon: Icon? = null,
        @Json(name = "text") val text: String? = null
    )
}
