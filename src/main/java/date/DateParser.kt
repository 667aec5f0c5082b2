package date

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/** Refill dates: raw "yyyy-MM-dd" from the server, shown as "Nov 2, 2026". */
class DateParser @Inject constructor() {

    fun today(): LocalDate = LocalDate.now()

    fun now(): LocalDate = today()

    fun parseDate(raw: String?): LocalDate? = raw?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    /** The display date delta days after raw; null when raw is no date. */
    fun computeDate(raw: String?, delta: Int?): String? = parseDate(raw)?.let { DateUtils.format(it.plusDays((delta ?: 0).toLong())) }

    fun formatOrderPlaced(raw: String?): String? = parseDate(raw)?.let(DateUtils::format)

    /** Days from one raw date to another; 0 when either is no date. */
    fun daysBetween(from: String?, to: String?): Int {
        val start = parseDate(from) ?: return 0
        val end = parseDate(to) ?: return 0
        return ChronoUnit.DAYS.between(start, end).toInt()
    }
}

object DateUtils {
    private val display = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)

    fun addDays(date: LocalDate, days: Int): LocalDate = date.plusDays(days.toLong())

    fun format(date: LocalDate): String = date.format(display)

    fun formatRaw(date: LocalDate): String = date.toString()

    fun toDate(date: LocalDate): Date = Date.from(date.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())

    /** A date of birth as shown, e.g. 04/12/1980 (dates of birth are held at midnight UTC). */
    fun formatDate(date: Date): String =
        java.text.SimpleDateFormat("MM/dd/yyyy", Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(date)
}

fun LocalDate.addDays(days: Int): LocalDate = DateUtils.addDays(this, days)

fun LocalDate.formatDisplay(): String = DateUtils.format(this)

fun LocalDate.formatRaw(): String = DateUtils.formatRaw(this)
