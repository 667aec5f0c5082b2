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
    val email: String? = null,
    val isRalvalor: Boolean = false
) {
    val id: String?
        get() = userId
}
