package l4

/**
 * Emitted with each saved session; isReset marks the event sent when the session is cleared.
 */
data class UserEvent(
    val objectType: String,
    val isReset: Boolean
)
