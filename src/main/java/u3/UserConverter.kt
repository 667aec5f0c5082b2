/*
 * Builds a UserSession from one user response: a new User filled from the response fields, paired
 * with the UserEvent that is saved alongside it.
 */
package u3

import com.lanrono.blinkandroid.network.models.account.UserResponse
import l4.User
import l4.UserEvent
import javax.inject.Inject

class UserConverter @Inject constructor() {

    /**
     * A response without object_type gives the event type "-1", the one sign-up uses.
     */
    fun convert(userResponse: UserResponse): UserSession {
        // The nullable flags isGuest, isPrimary, isVerified, mfaVerified and isRalvalor default to
        // false, while every other field keeps null. The date goes through parseDateOfBirth, so an
        // unreadable dob gives null instead of throwing. emailOptIn takes the response's
        // medInfoOptIn value.
        val user = User(
            userId = userResponse.userId,
            firstName = userResponse.firstName,
            lastName = userResponse.lastName,
            phoneNumber = userResponse.mobileNumber,
            dateOfBirth = parseDateOfBirth(userResponse.dob),
            isGuest = userResponse.isGuest ?: false,
            isPrimary = userResponse.isPrimary ?: false,
            role = userResponse.role,
            flag = userResponse.flag,
            paymentProfile = userResponse.paymentProfile,
            email = userResponse.email,
            zipCode = userResponse.zipCode,
            gender = userResponse.gender,
            addressLine1 = userResponse.addressLine1,
            addressLine2 = userResponse.addressLine2,
            city = userResponse.city,
            state = userResponse.state,
            country = userResponse.country,
            isVerified = userResponse.isVerified ?: false,
            smsOptIn = userResponse.smsOptIn,
            emailOptIn = userResponse.medInfoOptIn,
            memberId = userResponse.memberId,
            isMfaVerified = userResponse.mfaVerified ?: false,
            isRalvalor = userResponse.isRalvalor ?: false
        )
        // isReset is always false for sessions built here, so only objectType differs between
        // results.
        return UserSession(user, UserEvent(objectType = userResponse.objectType ?: "-1", isReset = false))
    }
}
