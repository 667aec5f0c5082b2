package com.lanrono.blinkandroid.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Envelope of the v2 routes: the payload sits under "result".
 */
@JsonClass(generateAdapter = true)
data class GenericApiResponse<T>(
    @Json(name = "result") val result: T? = null
) {
    /**
     * The same payload; some callers read it under this name.
     */
    val data: T?
        get() = result
}
