package medication

import api.service.MedicationApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MedicationRepositoryImpl @Inject constructor(
    private val medicationApi: MedicationApi
) : MedicationRepository {

    override fun initialize() {
        // Nothing to prepare: every MedicationApi call is made when a screen asks for it.
    }
}
