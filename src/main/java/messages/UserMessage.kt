package messages

/** A message for the user: a title and text, and whether the action can be retried. */
data class UserMessage(val title: String?, val message: String?, val isRetryable: Boolean? = null)
