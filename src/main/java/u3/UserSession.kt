package u3

import l4.User
import l4.UserEvent

/**
 * A user response split into the user and the event saved with it.
 */
data class UserSession(
    val user: User,
    val event: UserEvent
)
