/*
 * Declares the cart session: cached state (the cart, its pharmacy, coverage, payment method and
 * purchased order id) plus reactive calls that read or change the server cart. In the
 * implementation shown, addMedication or addMedications only stages a request. That request is
 * later sent by fetchComparison or checkout. applyPriceCategory needs a comparison that was
 * fetched before, and orderId is set only by a successful purchase.
 */
package app.cart

import address.Address
import cartmodel.Cart
import cartmodel.CartItem
import com.lanrono.blinkandroid.network.models.order.CartComparisonResult
import io.reactivex.Completable
import io.reactivex.Single
import medication.Med
import orderdata.DeliverySummary
import orderdata.OrderDetails
import payment.PaymentMethod
import pharmacy.PaymentProfile
import pricing.PriceCategory

interface CartRepository {
    val cart: Cart?
    val orderId: String?

    fun fetchCart(): Single<Cart>
    fun fetchOrder(orderId: String): Single<OrderDetails>

    /**
     * Implementations may change only the cached cart, with no server call, as CartRepositoryImpl
     * does.
     */
    fun setItemSelected(medId: String, selected: Boolean)
    fun updateSelections(updateItems: HashMap<String, Boolean>): Single<Cart>
    fun applyPriceCategory(priceCategory: PriceCategory): Single<Cart>

    val pharmacy: PaymentProfile?
    var coverage: Address?
    val paymentMethod: PaymentMethod?

    fun isCartValid(): Boolean
    fun setPaymentMethod(paymentMethod: PaymentMethod)
    fun updatePharmacy(pharmacy: PaymentProfile?): Single<Cart>

    /**
     * Stages the items to be sent; the network call happens later in checkout or fetchComparison.
     */
    fun addMedications(medications: List<Med>, pharmacyId: String?)
    fun addMedication(medId: String?, priceId: String?, quantity: Float?, pharmacyId: String?)

    fun getComparisonResult(): CartComparisonResult?
    fun purchase(): Completable
    fun updateConsultationFlags(): Single<Cart>
    fun hasSelectedItems(): Boolean
    fun fetchDeliverySummary(orderId: String): Single<DeliverySummary>
    fun getSelectedItems(): List<CartItem>?
    fun selectItems(itemIds: List<String>): Single<Cart>
    fun selectItem(itemId: String): Single<Cart>
    fun checkout(): Single<Cart>
    fun fetchComparison(): Completable
    fun hasConsultation(): Boolean
    fun getItemIdsForMedications(medIds: List<String>): List<String>
}
