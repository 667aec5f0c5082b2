package errors

import com.lanrono.blinkandroid.bpp.R
import java.io.IOException

/** Turns a failure into the message the user sees (a string resource, or the error's own text). */
object ErrorMessageMapper {

    fun toMessageRes(error: Throwable): Int =
        if (error is IOException) R.string.error_network else R.string.login_page_error_message

    fun map(error: Throwable): Int = toMessageRes(error)

    fun messageResId(error: Throwable): Int = toMessageRes(error)

    fun toMessage(error: Throwable): String = error.message.orEmpty()
}
