/*
 * Password reset body that sends the reset token, the new password and its confirmation side by
 * side.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    @Json(name = "token") val token: String?,
    @Json(name = "new_password") val newPassword: String?,
    @Json(name = "confirm_new_password") val confirmNewPassword: String?
)
