package u3

import com.lanrono.blinkandroid.network.models.account.AccountResponse
import l4.User
import javax.inject.Inject

class UserAccountConverter @Inject constructor() {

    /**
     * currentUser is the user already held for the same account, or null. Values the account
     * response leaves out are taken from it.
     */
    fun convert(account: AccountResponse, currentUser: User?): User {
        val base = currentUser ?: User()
        return base.copy(
            userId = account.userId,
            firstName = account.firstName ?: base.firstName,
            lastName = account.lastName ?: base.lastName,
            dateOfBirth = parseDateOfBirth(account.dob) ?: base.dateOfBirth,
            isGuest = account.isGuest ?: base.isGuest
        )
    }
}
