package validation

/** A US phone number: ten digits once separators (and a leading country code 1) are dropped. */
object PhoneValidator {
    fun isValid(phone: String?): Boolean {
        val digits = phone?.filter { it.isDigit() } ?: return false
        if (phone.any { !it.isDigit() && it !in " ()-.+" }) return false
        return digits.length == 10 || (digits.length == 11 && digits.startsWith("1"))
    }
}
