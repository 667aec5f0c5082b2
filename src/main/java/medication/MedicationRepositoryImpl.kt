/*
 * Serves medication data by passing searches, popular drugs and the user's medications straight to
 * MedicationApi, turning a null result into an empty list. Recently opened drugs are kept in
 * memory, keyed by the current user's id.
 */
package medication

import account.AccountRepository
import api.service.MedicationApi
import com.lanrono.blinkandroid.network.models.GenericApiResponse
import com.lanrono.blinkandroid.network.models.medication.DrugSummary
import com.lanrono.blinkandroid.network.models.medication.MyMedicationResponse
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MedicationRepositoryImpl @Inject constructor(
    private val medicationApi: MedicationApi,
    private val accountRepository: AccountRepository
) : MedicationRepository {

    /** Recently opened drugs per user id, kept for the life of the process. */
    private val recents = mutableMapOf<String?, MutableList<DrugSummary>>()

    override fun initialize() {
        // Nothing to prepare: every MedicationApi call is made when a screen asks for it.
    }

    override fun search(keyword: String): Observable<GenericApiResponse<List<DrugSummary>>> =
        medicationApi.searchDrugsByName(keyword)

    override fun allMedications(): Single<List<DrugSummary>> =
        medicationApi.getPopularDrugs().map { it.result ?: emptyList() }

    /**
     * Returns a copy, so the caller's list does not change when saveRecent runs later.
     */
    @Synchronized
    override fun recentMedications(): List<DrugSummary> = recents[userKey()]?.toList() ?: emptyList()

    @Synchronized
    override fun saveRecent(drug: DrugSummary) {
        // Example with MAX_RECENTS at 3: from [A, B, C], saving B gives [B, A, C]. Saving D then
        // gives [D, B, A, C], and the loop trims it to [D, B, A]. The remove step relies on
        // DrugSummary equality.
        val list = recents.getOrPut(userKey()) { mutableListOf() }
        list.remove(drug)
        list.add(0, drug)
        while (list.size > MAX_RECENTS) list.removeAt(list.size - 1)
    }

    override fun medications(): Observable<List<MyMedicationResponse>> =
        medicationApi.getMyMedications()
            .map { it.result ?: emptyList() }
            .toObservable()

    /**
     * The user is read at each call, so switching users switches lists. With no user or a null id,
     * entries share the null key.
     */
    private fun userKey() = accountRepository.getCurrentUser()?.userId

    private companion object {
        const val MAX_RECENTS = 3
    }
}
