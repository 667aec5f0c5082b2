/*
 * Caches a cart session in memory and keeps it in step with the order API. Each network call runs
 * on the io scheduler and unwraps the response body with ResponseExtractor. Cart responses are
 * then converted, and on success the result is stored in cart, whose setter also resets pharmacy.
 * Adding medications only fills pendingRequest. fetchComparison sends that request for a price and
 * delivery comparison, and checkout sends it to replace the server cart. checkout first clears the
 * session fields, so pharmacy, payment method, coverage and the last comparison must be chosen
 * again afterwards.
 */
package app.cart

import address.Address
import cartmodel.Cart
import cartmodel.CartItem
import cartmodel.CartItemType
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.ecomm_repository.exceptions.CartConflictException
import com.lanrono.blinkandroid.network.models.order.AddCartItemsRequest
import com.lanrono.blinkandroid.network.models.order.CartComparisonResult
import com.lanrono.blinkandroid.network.models.order.CartPharmacyUpdateRequest
import com.lanrono.blinkandroid.network.models.order.CartPurchaseRequest
import com.lanrono.blinkandroid.network.models.order.PatchCartItem
import com.lanrono.blinkandroid.network.models.order.PatchCartItemsRequest
import converter.DeliverySummaryConverter
import converter.OrderConverter
import converter.ServerCartConverter
import io.reactivex.Completable
import io.reactivex.Single
import medication.Med
import api.service.OrderApi
import orderdata.DeliverySummary
import orderdata.OrderDetails
import payment.PaymentMethod
import pharmacy.PaymentProfile
import pricing.PriceCategory
import response.ResponseExtractor
import schedulers.RxSchedulers

class CartRepositoryImpl(
    private val orderApiService: OrderApi,
    private val serverCartConverter: ServerCartConverter,
    private val deliverySummaryConverter: DeliverySummaryConverter,
    private val orderConverter: OrderConverter
) : CartRepository {

    // Keeps the selected pharmacy in sync with the latest cart
    override var cart: Cart? = null
        /**
         * Private, so only this class replaces the cart. Assigning null also sets pharmacy to
         * null.
         */
        private set(value) {
            field = value
            pharmacy = value?.pharmacy
        }
    override var pharmacy: PaymentProfile? = null
        private set
    override var coverage: Address? = null
    private var previousCoverages: List<Address>? = null
    private var selectedPaymentMethod: PaymentMethod? = null
    override val paymentMethod: PaymentMethod?
        get() = selectedPaymentMethod

    private var purchaseOrderId: String? = null
    /**
     * Staged by addMedication, addMedications or applyPriceCategory and read by checkout and
     * fetchComparison. It stays set after a send, so a later call resends the same request.
     */
    private var pendingRequest: AddCartItemsRequest? = null
    /**
     * Written by fetchComparison, read by applyPriceCategory and cleared at the start of checkout.
     */
    private var comparisonResult: CartComparisonResult? = null

    override val orderId: String?
        get() = purchaseOrderId

    /**
     * Storing the result through the cart setter also replaces pharmacy with the one the server
     * cart carries.
     */
    override fun fetchCart(): Single<Cart> {
        return orderApiService.getCart()
            .subscribeOn(RxSchedulers.io())
            .map(ResponseExtractor::extract)
            .map(serverCartConverter::convert)
            .doOnSuccess { firstCart -> cart = firstCart }
    }

    override fun fetchOrder(orderId: String): Single<OrderDetails> {
        return orderApiService.getOrder(orderId)
            .subscribeOn(RxSchedulers.io())
            .map(ResponseExtractor::extract)
            .map(orderConverter::convertOrder)
    }

    override fun setItemSelected(medId: String, selected: Boolean) {
        // Changes only the cached item, with no request. It sets the first item whose medId
        // matches and does nothing if there is no cart or no match.
        cart?.items?.firstOrNull { it.item.medId == medId }?.selected = selected
    }

    override fun updateSelections(updateItems: HashMap<String, Boolean>): Single<Cart> {
        // Keys are item ids and values the wanted flags, so {"a": true} becomes PatchCartItem(id =
        // "a", selected = true).
        val patchItems = updateItems.map {
            PatchCartItem(id = it.key, selected = it.value)
        }
        return patchCartItems(patchItems)
    }

    override fun applyPriceCategory(priceCategory: PriceCategory): Single<Cart> {
        // Only EDLP and DELIVERY map to a comparison list. Any other category, or no fetched
        // comparison, gives an error Single and sends no request.
        val items = when (priceCategory) {
            PriceCategory.EDLP -> comparisonResult?.priceComparison?.items
            PriceCategory.DELIVERY -> comparisonResult?.deliveryComparison?.items
            else -> null
        }
        return if (items != null) {
            val apiItems = serverCartConverter.convertNetworkCartItems(items)
            // The pharmacy id is read here because checkout sets pharmacy to null before it sends
            // the request.
            pendingRequest = AddCartItemsRequest(replaceCart = true, orderItems = apiItems, memberPharmacyId = pharmacy?.memberPharmacyId)
            checkout()
        } else {
            Single.error(RuntimeException("Unable to resolve care conflict"))
        }
    }

    override fun isCartValid(): Boolean {
        // A missing cart or a null valid flag both count as invalid.
        return cart?.valid == true
    }

    override fun setPaymentMethod(paymentMethod: PaymentMethod) {
        this.selectedPaymentMethod = paymentMethod
    }

    override fun updatePharmacy(pharmacy: PaymentProfile?): Single<Cart> {
        // Set before the request. On success the cart setter replaces it with the server cart's
        // pharmacy, and on failure the value set here stays.
        this.pharmacy = pharmacy
        return orderApiService.updateCartPharmacy(CartPharmacyUpdateRequest(pharmacy?.memberPharmacyId))
            .subscribeOn(RxSchedulers.io())
            .map(ResponseExtractor::extract)
            .map(serverCartConverter::convert)
            .doOnSuccess { cart = it }
    }

    override fun addMedications(medications: List<Med>, pharmacyId: String?) {
        // Read before the new cart replaces the chosen pharmacy.
        val memberPharmacyId = pharmacy?.memberPharmacyId ?: pharmacyId
        // The fresh Cart goes through the setter, so pharmacy becomes whatever an empty Cart
        // holds.
        cart = Cart()
        // Each medication becomes an item with the remaining fields null or false.
        medications.forEach { cart?.items?.add(CartItem(it, null, null, null, null, null, false, false, false)) }
        pendingRequest = AddCartItemsRequest(replaceCart = true, orderItems = serverCartConverter.convertCartItems(cart?.items), memberPharmacyId = memberPharmacyId)
    }

    override fun addMedication(medId: String?, priceId: String?, quantity: Float?, pharmacyId: String?) {

        // Only stages the request. The cached cart is left unchanged until checkout stores the
        // server response.
        pendingRequest = AddCartItemsRequest(replaceCart = true, orderItems = serverCartConverter.convertAddCartItem(medId, priceId, quantity), memberPharmacyId = pharmacy?.memberPharmacyId ?: pharmacyId)
    }

    override fun getComparisonResult(): CartComparisonResult? {
        return comparisonResult
    }

    override fun purchase(): Completable {
        // Completes when the purchase call succeeds. The order id is stored only when the response
        // has an order, otherwise it is stored as null.
        return Completable.fromSingle(
            orderApiService.purchaseCart(CartPurchaseRequest(true, true))
                .subscribeOn(RxSchedulers.io())
                .doOnSuccess { purchaseOrderId = it.order?.id }
        )
    }

    override fun updateConsultationFlags(): Single<Cart> {
        // Cart items mapping: a confirmed CONSULTATION gets type null, an unconfirmed subscription
        // gets the CONSULTATION key, and any other item keeps its current key. With no cart, an
        // empty patch list is still sent.
        val patchItems = cart?.items?.map { cartItem ->
            val changeType = cartItem.confirmed == true && cartItem.type == CartItemType.CONSULTATION
            // Confirmed consultations are cleared, unconfirmed subscriptions become consultations
            val type = when {
                changeType -> null
                // confirmed must be false; a null confirmed falls to the else branch.
                cartItem.confirmed == false && cartItem.item.isSubscription() -> CartItemType.CONSULTATION.key
                else -> cartItem.type?.key
            }
            PatchCartItem(id = cartItem.itemId, type = type)
        } ?: emptyList()
        return patchCartItems(patchItems)
    }

    override fun hasSelectedItems(): Boolean {
        // False when there is no cart or no item is selected.
        return cart?.items?.any { it.selected } ?: false
    }

    override fun fetchDeliverySummary(orderId: String): Single<DeliverySummary> {
        return orderApiService.getDeliverySummary(orderId)
            .subscribeOn(RxSchedulers.io())
            .map(ResponseExtractor::extract)
            .map(deliverySummaryConverter::convertDeliverySummary)
    }

    override fun getSelectedItems(): List<CartItem>? {
        // Null when there is no cart, otherwise a possibly empty list.
        return cart?.items?.filter { it.selected }
    }

    override fun selectItems(itemIds: List<String>): Single<Cart> {
        // Marks each given id with select = true. Ids that are not listed are not changed by this
        // request.
        val patchItems = PatchCartItemsRequest(itemIds.map { PatchCartItem(it, select = true) })
        return orderApiService.patchCartItems(patchItems)
            .subscribeOn(RxSchedulers.io())
            .map(ResponseExtractor::extract)
            .map(serverCartConverter::convert)
            .doOnSuccess { cart = it }
    }

    override fun selectItem(itemId: String): Single<Cart> {
        return selectItems(listOf(itemId))
    }

    override fun checkout(): Single<Cart> {
        // These fields are cleared even if the request below fails. cart itself is replaced only
        // on success.
        coverage = null
        pharmacy = null
        previousCoverages = null
        selectedPaymentMethod = null
        purchaseOrderId = null
        comparisonResult = null
        // Without a staged request, checkout returns an error Single and makes no network call.
        return pendingRequest?.let {
            orderApiService.addCartItems(it)
                .subscribeOn(RxSchedulers.io())
                .map(ResponseExtractor::extract)
                .map(serverCartConverter::convert)
                .doOnSuccess { cart = it }
                .onErrorResumeNext { error: Throwable -> mapCheckoutError(BlinkError.from(error)) }
        } ?: Single.error(IllegalStateException("Cannot checkout with a medication"))
    }

    override fun fetchComparison(): Completable {
        // Unlike checkout, a missing staged request throws at call time instead of returning a
        // failing Completable.
        return pendingRequest?.let {
            orderApiService.compareCart(it)
                .subscribeOn(RxSchedulers.io())
                .map(ResponseExtractor::extract)
                .doOnSuccess { comparisonResult = it }
                .ignoreElement()
        } ?: throw IllegalStateException("Cannot get cart states without any medications")
    }

    override fun hasConsultation(): Boolean {
        return cart?.items?.any { it.type == CartItemType.CONSULTATION } ?: false
    }

    override fun getItemIdsForMedications(medIds: List<String>): List<String> {
        val itemIds = mutableListOf<String>()
        // Ids follow cart order. Every item matching a medId adds its id, and items without an
        // itemId are skipped.
        cart?.items?.forEach { cartItem ->
            if (medIds.contains(cartItem.item.medId)) {
                cartItem.itemId?.let { itemIds.add(it) }
            }
        }
        return itemIds
    }

    private fun patchCartItems(patchItems: List<PatchCartItem>): Single<Cart> {
        // Shared by updateSelections and updateConsultationFlags. The server response, not the
        // patch, becomes the new cached cart.
        return orderApiService.patchCartItems(PatchCartItemsRequest(patchItems))
            .subscribeOn(RxSchedulers.io())
            .map(ResponseExtractor::extract)
            .map(serverCartConverter::convert)
            .doOnSuccess { cart = it }
    }

    // An HTTP 409 from the server means the cart is in conflict
    private fun mapCheckoutError(throwable: Throwable): Single<Cart> {
        return when {
            // Only a CommonError with status 409 becomes a CartConflictException carrying its
            // message. Every other error is passed on unchanged.
            throwable is BlinkError.CommonError && throwable.status == 409 -> {
                Single.error(CartConflictException(throwable.errorMessage))
            }
            else -> Single.error(throwable)
        }
    }
}
