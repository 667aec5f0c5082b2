package com.lanrono.blinkandroid.core.ralvalor.prescriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import cta.CtaAction

/**
 * A call to action on a medication status. A CTA without an action shows no button. type is
 * another name for action (My Meds reads it); it is not a separate JSON field.
 */
@JsonClass(generateAdapter = true)
data class CopyCta(
    @Json(name = "text") val text: String? = null,
    @Json(name = "action") val action: CtaAction? = null,
    @Json(name = "url") val url: String? = null
) {
    val type: CtaAction?
        get() = action
}
