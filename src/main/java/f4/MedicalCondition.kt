/*
 * A medical condition by its name; the numeric id may be null.
 */
package f4

data class MedicalCondition(
    val id: Int?,
    val name: String
)
