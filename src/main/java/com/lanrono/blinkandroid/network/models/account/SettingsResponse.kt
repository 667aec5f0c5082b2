package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing settings block means the stored preferences are cleared.
 */
@JsonClass(generateAdapter = true)
data class SettingsResponse(
    @Json(name = "settings") val settings: Settings? = null,
    @Json(name = "app_version") val appVersion: AppVersion? = null
) {
    /** The oldest app version that may still run, the newest one and what to tell the user. */
    @JsonClass(generateAdapter = true)
    data class AppVersion(
        @Json(name = "minimum") val minimum: Int? = null,
        @Json(name = "latest") val latest: Int? = null,
        @Json(name = "message") val message: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class Settings(
        @Json(name = "preferred_pharmacy") val preferredPharmacy: String? = null,
        @Json(name = "preferred_language") val preferredLanguage: String? = null,
        @Json(name = "time_zone") val timeZone: String? = null,
        @Json(name = "marketing_opt_in") val marketingOptIn: Boolean? = null
    )
}
