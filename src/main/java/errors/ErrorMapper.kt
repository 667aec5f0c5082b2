package errors

import com.lanrono.blinkandroid.bpp.R
import java.io.IOException

/** The message shown for an error: a network failure, or anything else. */
object ErrorMapper {
    fun toMessageRes(error: Throwable): Int =
        if (error is IOException) R.string.ecomm_network_error else R.string.ecomm_generic_error
}
