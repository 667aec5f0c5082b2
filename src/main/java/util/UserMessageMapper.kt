package util

import com.lanrono.blinkandroid.core.data.error.BlinkError
import messages.UserMessage

object UserMessageMapper {
    fun networkErrorUserMessage() =
        UserMessage(null, "Something went wrong. Check your connection and try again.", true)

    fun fromMessageError(error: BlinkError.MessageError) = UserMessage(error.title, error.message, false)
}
