package messages

import androidx.annotation.StringRes

/** A message for the user: its text, or a string resource when there is no text. */
data class DisplayMessage(val message: String? = null, @StringRes val messageRes: Int? = null)
