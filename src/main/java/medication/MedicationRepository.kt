package medication

import com.lanrono.blinkandroid.network.models.GenericApiResponse
import com.lanrono.blinkandroid.network.models.medication.DrugSummary
import com.lanrono.blinkandroid.network.models.medication.MyMedicationResponse
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Medication data for the ecomm side.
 */
interface MedicationRepository {

    /**
     * Called once at app start-up.
     */
    fun initialize()

    /** Drugs whose name matches the keyword. */
    fun search(keyword: String): Observable<GenericApiResponse<List<DrugSummary>>>

    /** The popular drugs shown before anything is typed. */
    fun allMedications(): Single<List<DrugSummary>>

    /** The drugs this user opened from the search, most recent first. */
    fun recentMedications(): List<DrugSummary>

    fun saveRecent(drug: DrugSummary)

    /** The user's medications as the pharmacy tab lists them. */
    fun medications(): Observable<List<MyMedicationResponse>>
}
