package validation

/** A person's name: letters, with spaces, hyphens, apostrophes and periods between them. */
object NameValidator {
    private val pattern = Regex("^\\p{L}[\\p{L} '.-]*$")

    fun isValid(name: String?): Boolean = name != null && pattern.matches(name.trim())
}
