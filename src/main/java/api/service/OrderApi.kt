/*
 * Declares Retrofit calls for orders, deliveries and the cart. Cart changes (add, patch, pharmacy
 * update) each return the NetworkCart from the reply wrapped in GenericApiResponse, so callers can
 * take the cart state from any of them. Purchasing uses an unversioned path and a bare
 * CartPurchaseResponse.
 */
package api.service

import com.lanrono.blinkandroid.network.models.GenericApiResponse
import com.lanrono.blinkandroid.network.models.order.AddCartItemsRequest
import com.lanrono.blinkandroid.network.models.order.CartComparisonResult
import com.lanrono.blinkandroid.network.models.order.CartPharmacyUpdateRequest
import com.lanrono.blinkandroid.network.models.order.CartPurchaseRequest
import com.lanrono.blinkandroid.network.models.order.CartPurchaseResponse
import com.lanrono.blinkandroid.network.models.order.DeliverySummaryResponse
import com.lanrono.blinkandroid.network.models.order.NetworkCart
import com.lanrono.blinkandroid.network.models.order.Order
import com.lanrono.blinkandroid.network.models.order.OrderItem
import com.lanrono.blinkandroid.network.models.order.PatchCartItemsRequest

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface OrderApi {
    @GET("v2/orders")
    fun getOrders(): Single<GenericApiResponse<List<Order>>>

    /**
     * orderId is inserted as a URL-encoded path segment.
     */
    @GET("v2/orders/{orderId}")
    fun getOrder(@Path("orderId") orderId: String): Single<GenericApiResponse<Order>>

    /**
     * Takes an order id but reads from the deliveries path, keyed by that same id.
     */
    @GET("v2/deliveries/{orderId}")
    fun getDeliverySummary(@Path("orderId") orderId: String): Single<GenericApiResponse<DeliverySummaryResponse>>

    /**
     * Both ids go into the path, and the reply is the single OrderItem rather than the whole
     * order.
     */
    @POST("v2/orders/{order_id}/order_item/{order_item_id}/cancel")
    fun cancelOrderItem(@Path("order_id") orderId: String, @Path("order_item_id") orderItemId: String): Single<GenericApiResponse<OrderItem>>

    @GET("v2/cart")
    fun getCart(): Single<GenericApiResponse<NetworkCart>>

    @POST("v2/cart/items")
    fun addCartItems(@Body request: AddCartItemsRequest): Single<GenericApiResponse<NetworkCart>>

    /**
     * Unlike the v2 cart calls, this path has no version prefix and the reply is not wrapped in
     * GenericApiResponse.
     */
    @POST("cart/purchase")
    fun purchaseCart(@Body req: CartPurchaseRequest): Single<CartPurchaseResponse>

    /**
     * Reuses AddCartItemsRequest as its body, so a comparison takes the same items shape as
     * addCartItems but returns a CartComparisonResult.
     */
    @POST("v2/cart/comparison")
    fun compareCart(@Body req: AddCartItemsRequest): Single<GenericApiResponse<CartComparisonResult>>

    /**
     * PATCH on the same path that addCartItems POSTs to; the method and body type decide which
     * call is made.
     */
    @PATCH("v2/cart/items")
    fun patchCartItems(@Body req: PatchCartItemsRequest): Single<GenericApiResponse<NetworkCart>>

    @POST("v2/cart/pharmacy")
    fun updateCartPharmacy(@Body req: CartPharmacyUpdateRequest): Single<GenericApiResponse<NetworkCart>>
}
