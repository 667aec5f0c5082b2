package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import y6.Gender

/**
 * Built empty and filled in with apply { }; fields left null are not meant to change.
 */
@JsonClass(generateAdapter = true)
data class AccountUpdateRequest(
    @Json(name = "email") var email: String? = null,
    @Json(name = "password") var password: String? = null,
    @Json(name = "first_name") var firstName: String? = null,
    @Json(name = "last_name") var lastName: String? = null,
    @Json(name = "dob") var dob: String? = null,
    @Json(name = "mobile_number") var mobileNumber: String? = null,
    @Json(name = "zip_code") var zipCode: String? = null,
    @Json(name = "sms_opt_in") var smsOptIn: Boolean? = null,
    @Json(name = "med_info_opt_in") var medInfoOptIn: Boolean? = null,
    @Json(name = "stored_med_info_opt_in") var storedMedInfoOptIn: Boolean? = null,
    @Json(name = "gender") var gender: Gender? = null
)
