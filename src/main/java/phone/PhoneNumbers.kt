package phone

object PhoneNumbers {
    /** A 10-digit number shown as (312) 555-0142; anything else is returned as it is. */
    fun format(number: String?): String? {
        val digits = number?.filter(Char::isDigit) ?: return null
        if (digits.length != 10) return number
        return "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
    }

    /** The digits of a number as typed or shown. */
    fun unformat(number: String): String = number.filter(Char::isDigit)
}
