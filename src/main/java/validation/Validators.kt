package validation

/** Checks of what the user types into the sign-in and account forms. */
object EmailValidator {
    private val pattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]{2,}$")

    fun isValid(email: String?): Boolean = email != null && pattern.matches(email.trim())
}

/** At least 8 characters with a letter and a digit. */
object PasswordValidator {
    fun isValid(password: String?): Boolean =
        password != null && password.length >= 8 && password.any(Char::isLetter) && password.any(Char::isDigit)
}

/** A US ZIP code: 5 digits, optionally followed by -4 digits. */
object ZipCodeValidator {
    private val pattern = Regex("^\\d{5}(-\\d{4})?$")

    fun isValid(zip: String?): Boolean = zip != null && pattern.matches(zip.trim())
}

/** A login with a password: an email address and a password that is not empty. */
object CredentialsValidator {
    fun isValid(username: String?, password: String?): Boolean =
        EmailValidator.isValid(username) && !password.isNullOrEmpty()
}

/**
 * The login id as the backend takes it: a phone number as its 10 digits (a leading country code
 * 1 and formatting dropped), anything else trimmed.
 */
object LoginIdEncoder {
    fun encode(loginId: String): String =
        if (isValidMobile(loginId)) digits(loginId).takeLast(10) else loginId.trim()

    fun isValidMobile(phone: String?): Boolean {
        if (phone == null || phone.any { it.isLetter() || it == '@' }) return false
        val digits = digits(phone)
        return digits.length == 10 || (digits.length == 11 && digits.startsWith("1"))
    }

    private fun digits(value: String) = value.filter(Char::isDigit)
}
