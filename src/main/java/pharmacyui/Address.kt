package pharmacyui

/** A pharmacy's street address as shown on pharmacy rows. */
data class Address(
    val line1: String?,
    val line2: String?,
    val zip: String?,
    val city: String?,
    val state: String?
)
