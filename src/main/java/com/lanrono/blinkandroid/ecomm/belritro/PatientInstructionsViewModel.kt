package com.lanrono.blinkandroid.ecomm.belritro

import androidx.lifecycle.ViewModel

/** What the pharmacy told the patient to do, with the number to call; the backend sends none yet. */
class PatientInstructionsViewModel : ViewModel() {

    data class PatientInstructions(val phoneNumber: String?)

    val patientInstructions: PatientInstructions? = null
}
