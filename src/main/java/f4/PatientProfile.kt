package f4

/**
 * The patient's answers to the medical form.
 */
data class PatientProfile(
    val allergies: List<String>,
    val medicalConditions: List<String>,
    val otherMedications: List<SimpleDrug>
)
