/*
 * An allergen by its name; the numeric id may be null.
 */
package f4

data class Allergen(
    val id: Int?,
    val name: String
)
