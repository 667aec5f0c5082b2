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
            isRalvalor = userResponse.isRalvalor ?: false
        )
        return UserSession(user, UserEvent(objectType = userResponse.objectType ?: "-1", isReset = false))
    }
}
