package dates

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.inject.Inject

/** Dates as the app shows and sends them (MM/dd/yyyy). */
class DateParser @Inject constructor() {
    private val formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")

    /** A date picker's selection: UTC milliseconds at the start of the chosen day. */
    fun toLocalDate(millis: Long): LocalDate? = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()

    fun format(date: LocalDate): String = formatter.format(date)
}
