/*
 * Turns a medical-condition search result into MedicalCondition items. A missing list gives none,
 * and a missing name gives empty text.
 */
package u3

import com.lanrono.blinkandroid.network.models.account.MedicalConditionSearchResult
import f4.MedicalCondition
import javax.inject.Inject

class MedicalConditionConverter @Inject constructor() {

    fun convert(result: MedicalConditionSearchResult): List<MedicalCondition> =
        result.medicalConditions.orEmpty().map { MedicalCondition(it.id, it.name.orEmpty()) }
}
