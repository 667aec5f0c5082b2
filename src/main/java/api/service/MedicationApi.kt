/*
 * Declares Retrofit calls for drug search, the user's medications, schedules, telemed eligibility
 * and drug status updates. v2 drug data comes wrapped in GenericApiResponse, while v1 schedules
 * return a bare SchedulesResponse. The cancel and eligibility calls return Completable, so their
 * only result is whether the HTTP call succeeded.
 */
package api.service

import com.lanrono.blinkandroid.core.data.mdv.DrugQuantity
import com.lanrono.blinkandroid.network.models.GenericApiResponse
import com.lanrono.blinkandroid.network.models.medication.DrugStatus
import com.lanrono.blinkandroid.network.models.medication.DrugSummary
import com.lanrono.blinkandroid.network.models.medication.MyMedicationResponse
import com.lanrono.blinkandroid.network.models.medication.SchedulesResponse

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MedicationApi {
    /**
     * The name becomes a URL-encoded path segment. This call returns an Observable, which emits
     * one response and then completes.
     */
    @GET("v2/drugs/search/name/{name}")
    fun searchDrugsByName(@Path("name") name: String): Observable<GenericApiResponse<List<DrugSummary>>>

    @GET("v2/drugs/search/category/popular")
    fun getPopularDrugs(): Single<GenericApiResponse<List<DrugSummary>>>

    @GET("v2/user/my_meds")
    fun getMyMedications(): Single<GenericApiResponse<List<MyMedicationResponse>>>

    /**
     * The trailing slash is kept in the request path.
     */
    @GET("v1/schedules/")
    fun getSchedules(): Single<SchedulesResponse>

    @PATCH("v1/schedules/{scheduleId}/cancel")
    fun cancelSchedule(@Path("scheduleId") scheduleId: String): Completable

    /**
     * Eligibility is reported only as completion or error. checkTelemedEligibilityByMed hits the
     * same endpoint without state_code.
     */
    @GET("v2/telemed/eligibility")
    fun checkTelemedEligibility(@Query("med_id") medId: String, @Query("state_code") stateAbv: String) : Completable

    @GET("v2/telemed/eligibility")
    fun checkTelemedEligibilityByMed(@Query("med_id") medId: String): Completable

    /**
     * Same URL as MdvApi.updateDrugQuantity, but this call also sends a DrugStatus body with the
     * PUT.
     */
    @PUT("v2/user/drugs/detail/{slug}/dosage/{dosage_id}/quantity/{quantity}")
    fun updateDrugStatus(
        @Path("slug") slug: String,
        @Path("dosage_id") dosageId: String,
        @Path("quantity") quantity: String,
        @Body newStatus: DrugStatus
    ): Single<GenericApiResponse<DrugQuantity>>
}
