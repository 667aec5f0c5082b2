package f4

/**
 * A medication picked by name; id is the med_name_id.
 */
data class SimpleDrug(
    val id: Int?,
    val description: String
)
