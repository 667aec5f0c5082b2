package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponse(
    @Json(name = "session") val session: Session? = null
) {
    @JsonClass(generateAdapter = true)
    data class Session(
        @Json(name = "session_id") val sessionId: String? = null
    )
}
