package u3

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates of birth come as "yyyy-MM-dd" and are read as midnight UTC. A missing or unreadable
 * date gives null.
 */
internal fun parseDateOfBirth(dob: String?): Date? {
    if (dob.isNullOrBlank()) return null
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
        isLenient = false
    }
    return try {
        format.parse(dob)
    } catch (e: ParseException) {
        null
    }
}
