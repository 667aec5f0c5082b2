package errors

import com.lanrono.blinkandroid.bpp.R
import java.io.IOException

/** The message shown for a failed request: a network failure or any other error. */
object ErrorMessages {
    fun resolve(error: Throwable): Int =
        if (error is IOException) R.string.generic_network_error else R.string.error_try_again_later
}
