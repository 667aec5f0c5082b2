package date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    /** A date of birth as shown, e.g. 04/12/1980 (dates of birth are held at midnight UTC). */
    fun formatDate(date: Date): String =
        SimpleDateFormat("MM/dd/yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
