/*
 * Maps each medication response to a Medication with its name, description and url, keeping the
 * list order.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import com.lanrono.blinkandroid.network.models.medication.MyMedicationResponse

object MedicationMapper {
    fun convertMedications(medications: List<MyMedicationResponse>): List<Medication> =
        medications.map { Medication(it.name, it.description, it.url) }
}
