/*
 * Declares Retrofit calls for directory info by slug, user location lookup, content, and per-drug
 * dosage quantity. Paths starting with a slash resolve from the host root and drop any path in the
 * base URL. The three v2/ paths without a slash are joined to the base URL. All calls except
 * getMedInfo wrap their reply in GenericApiResponse.
 */
package api.service

import com.lanrono.blinkandroid.core.data.mdv.DrugQuantity
import com.lanrono.blinkandroid.core.data.mdv.MdvDetailsResult
import com.lanrono.blinkandroid.core.data.mdv.MdvLocationInfo
import com.lanrono.blinkandroid.core.data.mdv.MedInfo
import com.lanrono.blinkandroid.core.data.mdv.UserDrugDetails
import com.lanrono.blinkandroid.network.models.GenericApiResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MdvApi {
    @GET("/api/directory/{slug}")
    fun getMedInfo(@Path("slug") slug: String): Single<MedInfo>

    @GET("/api/v2/user/location")
    fun getLocation(): Single<GenericApiResponse<MdvLocationInfo>>

    /**
     * The zip code is a non-null String sent as zip_code.
     */
    @GET("/api/v2/user/location/search")
    fun searchLocationByZip(@Query("zip_code") zipCode: String): Single<GenericApiResponse<MdvLocationInfo>>

    @GET("/api/v2/user/location/infer")
    fun inferCurrentLocation(): Single<GenericApiResponse<MdvLocationInfo>>

    /**
     * Same endpoint as inferCurrentLocation, with lat and lon added. Each Double is written with
     * toString, so 40.5 goes out as lat=40.5.
     */
    @GET("/api/v2/user/location/infer")
    fun inferLocation(@Query("lat") latitude: Double, @Query("lon") longitude: Double): Single<GenericApiResponse<MdvLocationInfo>>

    @GET("v2/content/mdv")
    fun getMdvContent(): Single<GenericApiResponse<MdvDetailsResult>>

    @GET("v2/user/drugs/detail/{slug}")
    fun getUserDrugDetails(@Path("slug") slug: String): Single<GenericApiResponse<UserDrugDetails>>

    @PUT("v2/user/drugs/detail/{slug}/dosage/{dosage_id}/quantity/{quantity}")
    fun updateDrugQuantity(
        @Path("slug") slug: String,
        @Path("dosage_id") dosageId: String,
        @Path("quantity") quantity: String,
    ): Single<GenericApiResponse<DrugQuantity>>
}
