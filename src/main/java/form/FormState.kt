package form

import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestations

/** The attestations part of the profile screen: loaded with their forms, or failed. */
sealed class FormState {
    data class Attestations(val attestations: PatientAttestations) : FormState()
    data class Error(val message: String?) : FormState()
}
