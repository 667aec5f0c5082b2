package form

import androidx.annotation.StringRes
import java.util.ArrayList

/** One-off messages of the profile screen: an error, a success, or the MFA confirmation of fields. */
sealed class Messages {
    data class Error(@StringRes val messageRes: Int? = null, val message: String? = null) : Messages()
    data class Success(@StringRes val messageRes: Int) : Messages()
    /** fields are the string resources naming the changed fields that need MFA. */
    data class Confirm(val fields: ArrayList<Int>) : Messages()
}
