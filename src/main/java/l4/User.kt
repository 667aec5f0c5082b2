package l4

import h4.PaymentProfile
import java.util.Date

/**
 * The account held on this device, signed in or guest. Stored as JSON by BlinkUserDataStore.
 */
data class User(
    val userId: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val dateOfBirth: Date? = null,
    val isGuest: Boolean = false,
    val isPrimary: Boolean = false,
    val role: Int? = null,
    val flag: Boolean? = null,
    val paymentProfile: PaymentProfile? = null,
    // the profile: contact, address, opt-ins, member id and whether MFA was passed
    val email: String? = null,
    val zipCode: String? = null,
    val gender: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val country: String? = null,
    val isVerified: Boolean = false,
    val smsOptIn: Boolean? = null,
    val emailOptIn: Boolean? = null,
    val memberId: String? = null,
    val isMfaVerified: Boolean = false,
    val isRalvalor: Boolean = false
) {
    val id: String?
        get() = userId

    /** The mobile number, under the name the profile uses. */
    val mobileNumber: String?
        get() = phoneNumber
}
