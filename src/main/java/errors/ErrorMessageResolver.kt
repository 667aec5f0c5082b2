package errors

import androidx.annotation.StringRes
import com.lanrono.blinkandroid.bpp.R
import java.io.IOException

/** The message to show for a failed request: a connection problem, or the generic error. */
object ErrorMessageResolver {
    @StringRes
    fun getMessageRes(error: Throwable): Int = if (error is IOException) R.string.error_network else R.string.error
}
