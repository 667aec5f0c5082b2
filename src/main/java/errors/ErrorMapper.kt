package errors

import com.lanrono.blinkandroid.bpp.R
import java.io.IOException

/** The message shown for a failed request (a string resource): a network failure or any other error. */
object ErrorMapper {
    fun toMessageRes(error: Throwable): Int =
        if (error is IOException) R.string.account_error_network else R.string.account_error_generic

    fun map(error: Throwable): Int = toMessageRes(error)
}
