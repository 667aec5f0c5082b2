/*
 * Display helpers for orders. Card-brand names map to drawable icons, with a generic icon for null
 * or unknown brands, and iconResource repeats that lookup. formatDate shows server dates in US
 * form.
 */
package helpers

import androidx.annotation.DrawableRes
import com.lanrono.blinkandroid.bpp.R
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Card-brand icons by the brand names the payment service reports. */
object CardImageResources {
    /**
     * Lowercasing with Locale.US lets a name such as "VISA" match whatever the device locale is.
     */
    @DrawableRes
    fun resourceFor(cardType: String?): Int = when (cardType?.lowercase(Locale.US)) {
        "visa" -> R.drawable.ic_card_visa
        "mastercard" -> R.drawable.ic_card_mastercard
        "amex", "american express" -> R.drawable.ic_card_amex
        else -> R.drawable.ic_card_generic
    }
}

@DrawableRes
fun iconResource(brand: String?): Int = CardImageResources.resourceFor(brand)

/** Shows a server timestamp or date ("2026-11-02T15:04:05Z", "2026-11-02") as "Nov 2, 2026". */
fun formatDate(date: String?): String {
    if (date.isNullOrBlank()) return ""
    // A full timestamp is tried first, then its first ten characters as a plain date; text that is
    // neither comes back unchanged.
    val day = runCatching { OffsetDateTime.parse(date).toLocalDate() }.getOrNull()
        ?: runCatching { LocalDate.parse(date.take(10)) }.getOrNull()
        ?: return date
    return day.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US))
}
