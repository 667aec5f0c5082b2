/*
 * Declares Retrofit pharmacy searches, each returning a PharmacySearchResult wrapped in
 * GenericApiResponse. Page limits are fixed inside the paths, and nullable query arguments that
 * are null are left out of the URL.
 */
package api.service

import com.lanrono.blinkandroid.core.data.pharmacy.PharmacySearchResult
import com.lanrono.blinkandroid.network.models.GenericApiResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface PharmacyApi {
    /**
     * limit=50 is fixed in the path. Every filter is nullable, and Retrofit drops null ones. For
     * example, lat=1.5, lng=2.5 with all other filters null sends
     * v2/pharmacies?limit=50&lat=1.5&lng=2.5.
     */
    @GET("v2/pharmacies?limit=50")
    fun searchPharmacies(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
        @Query("zip_code") zipCode: String?,
        @Query("radius") radius: Int?,
        @Query("name") name: String?,
        @Query("brands") brands: String?,
        @Query("exclude_brands") excludeBrands: String?,
        @Query("only_supersaver") onlySuperSaver: Boolean?,
        @Query("allow_out_of_network") allowOutOfNetwork: Boolean?,
        @Query("network_ids") networkIds: String?
    ): Single<GenericApiResponse<PharmacySearchResult>>

    /**
     * Has a fixed limit of 100. A null searchTerm omits the search parameter.
     */
    @GET("v2/pharmacies/full?limit=100")
    fun searchFullPharmacies(@Query("search") searchTerm: String?): Single<GenericApiResponse<PharmacySearchResult>>

    @GET("v2/pharmacies/mdv")
    fun getMdvPharmacies(): Single<GenericApiResponse<PharmacySearchResult>>
}
