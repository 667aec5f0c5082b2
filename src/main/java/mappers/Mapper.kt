package mappers

import com.lanrono.blinkandroid.core.ralvalor.common.RalvalorPatientDetailsResponse

object Mapper {
    /** The patient details My Meds keeps for checkout. */
    fun fromPatientDetails(response: RalvalorPatientDetailsResponse): RalvalorPatientDetailsResponse = response
}
