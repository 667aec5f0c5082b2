package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Built empty and filled in with apply { }.
 */
@JsonClass(generateAdapter = true)
data class AccountSignUpRequest(
    @Json(name = "email") var email: String? = null,
    @Json(name = "password") var password: String? = null,
    @Json(name = "invited_user_code") var invitedUserCode: String? = null,
    @Json(name = "accepts_agreements") var acceptsAgreements: Boolean? = null,
    @Json(name = "remember_device") var rememberDevice: Boolean? = null
)
