/*
 * Request body for a password change that sends the old and the new password under snake_case
 * keys.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangePasswordRequest(
    @Json(name = "old_password") val oldPassword: String?,
    @Json(name = "new_password") val newPassword: String?
)
