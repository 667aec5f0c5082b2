package util

import java.util.Locale

/** Cents as dollars, e.g. 2149 -> "$21.49". */
fun Int.asCurrency(): String = String.format(Locale.US, "$%.2f", this / 100.0)
