/*
 * Declares the Retrofit coupon calls: GET coupons lists available coupons and POST coupons adds
 * one from a SearchCouponRequest. Both return bare models, not GenericApiResponse.
 */
package api.service

import com.lanrono.blinkandroid.network.models.coupon.CouponAddedSuccessResponse
import com.lanrono.blinkandroid.network.models.coupon.GetAvailableCouponsResponse
import com.lanrono.blinkandroid.network.models.coupon.SearchCouponRequest

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface CouponApi {
    @GET("coupons")
    fun getAvailableCoupons(): Single<GetAvailableCouponsResponse>

    @POST("coupons")
    fun addCoupon(@Body searchCouponRequest: SearchCouponRequest): Single<CouponAddedSuccessResponse>
}
