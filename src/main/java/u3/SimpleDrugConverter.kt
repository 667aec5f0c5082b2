/*
 * Builds SimpleDrug items from a list of any element type. Only SimpleMedication entries are kept,
 * and a missing description becomes empty text.
 */
package u3

import com.lanrono.blinkandroid.network.models.account.SimpleMedication
import f4.SimpleDrug
import javax.inject.Inject

class SimpleDrugConverter @Inject constructor() {

    /**
     * Elements that are not SimpleMedication are skipped.
     */
    fun convert(medications: List<*>): List<SimpleDrug> =
        medications.filterIsInstance<SimpleMedication>()
            .map { SimpleDrug(it.id, it.description.orEmpty()) }
}
