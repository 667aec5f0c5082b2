package util

import com.lanrono.blinkandroid.core.data.error.BlinkError
import messages.UserMessage

object UserMessageMapper {
    fun networkErrorUserMessage() =
        UserMessage(null, "Something went wrong. Check your connection and try again.", true)

    fun fromMessageError(error: BlinkError.MessageError) = UserMessage(error.title, error.message, false)

    fun generic() = networkErrorUserMessage()

    /** The server's own message when it sent one, else the generic one. */
    fun fromThrowable(error: Throwable) =
        if (error is BlinkError.MessageError) fromMessageError(error) else networkErrorUserMessage()
}
