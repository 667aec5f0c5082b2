/*
 * Converts a patient profile between the network model and f4.PatientProfile. Allergies and
 * medical conditions pass through unchanged. Other medications switch between OtherMedication and
 * SimpleDrug, keeping the id and the description.
 */
package u3

import com.lanrono.blinkandroid.network.models.account.OtherMedication
import com.lanrono.blinkandroid.network.models.account.UserPatientProfile
import f4.PatientProfile
import f4.SimpleDrug
import javax.inject.Inject

class PatientProfileConverter @Inject constructor() {

    /**
     * Missing lists become empty.
     */
    fun convert(profile: UserPatientProfile): PatientProfile =
        PatientProfile(
            allergies = profile.allergies.orEmpty(),
            medicalConditions = profile.medicalConditions.orEmpty(),
            otherMedications = profile.otherMedications.orEmpty()
                .map { SimpleDrug(it.id, it.description.orEmpty()) }
        )

    /**
     * The reverse direction copies without null handling, so a description that convert emptied
     * goes back as an empty string.
     */
    fun toUserPatientProfile(profile: PatientProfile): UserPatientProfile =
        UserPatientProfile(
            allergies = profile.allergies,
            medicalConditions = profile.medicalConditions,
            otherMedications = profile.otherMedications.map { OtherMedication(it.id, it.description) }
        )
}
