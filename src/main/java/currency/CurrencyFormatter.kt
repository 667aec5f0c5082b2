package currency

import java.util.Locale

/** Formats an amount in cents as dollars, e.g. 1250 as "$12.50". */
object CurrencyFormatter {
    fun format(cents: Int?): String = String.format(Locale.US, "$%.2f", (cents ?: 0) / 100.0)
}
