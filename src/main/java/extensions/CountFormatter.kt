package session

import java.text.DecimalFormat

object UserSession {
    /** A count without needless decimals: 3.0 -> "3", 1.5 -> "1.5". */
    fun formatQuantity(quantity: Double): String = DecimalFormat("0.##").format(quantity)
}
