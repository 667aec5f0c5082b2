package medication

/**
 * Medication data for the ecomm side.
 */
interface MedicationRepository {

    /**
     * Called once at app start-up.
     */
    fun initialize()
}
