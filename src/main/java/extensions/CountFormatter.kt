package extensions

import java.text.DecimalFormat

object CountFormatter {
    /** A count without needless decimals: 3.0 -> "3", 1.5 -> "1.5". */
    fun format(quantity: Double): String = DecimalFormat("0.##").format(quantity)
}
