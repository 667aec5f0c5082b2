/*
 * Moshi model of a user record as the server returns it. It holds identity and contact fields, the
 * postal address, opt-in and verification flags, the role, a payment profile and a nested Session.
 * Every property defaults to null, so the generated adapter accepts any subset of keys. Callers
 * must treat each Boolean as three-valued, where null means the key was absent rather than false.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import h4.PaymentProfile

/**
 * The signed-in user with its session. dob is a date, "yyyy-MM-dd".
 */
@JsonClass(generateAdapter = true)
data class UserResponse(
    @Json(name = "user_id") val userId: String? = null,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "mobile_number") val mobileNumber: String? = null,
    @Json(name = "dob") val dob: String? = null,
    @Json(name = "is_guest") val isGuest: Boolean? = null,
    @Json(name = "is_primary") val isPrimary: Boolean? = null,
    @Json(name = "role") val role: Int? = null,
    @Json(name = "flag") val flag: Boolean? = null,
    @Json(name = "payment_profile") val paymentProfile: PaymentProfile? = null,
    @Json(name = "object_type") val objectType: String? = null,
    @Json(name = "session") val session: Session? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "zip_code") val zipCode: String? = null,
    @Json(name = "gender") val gender: String? = null,
    @Json(name = "address_line1") val addressLine1: String? = null,
    @Json(name = "address_line2") val addressLine2: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "state") val state: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "is_verified") val isVerified: Boolean? = null,
    @Json(name = "sms_opt_in") val smsOptIn: Boolean? = null,
    @Json(name = "med_info_opt_in") val medInfoOptIn: Boolean? = null,
    @Json(name = "member_id") val memberId: String? = null,
    @Json(name = "mfa_verified") val mfaVerified: Boolean? = null,
    @Json(name = "is_ralvalor") val isRalvalor: Boolean? = null
) {
    // Wraps the session_id key. The whole object is null when the response has no session block,
    // so read it through session?.sessionId.
    @JsonClass(generateAdapter = true)
    data class Session(
        @Json(name = "session_id") val sessionId: String? = null
    )
}
