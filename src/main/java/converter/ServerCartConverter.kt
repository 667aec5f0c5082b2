/*
 * Converts the server cart into the app's Cart, and builds OrderItem lists from server items, from
 * app cart items or from a single new item.
 */
package converter

import cartmodel.Cart
import cartmodel.CartItem
import cartmodel.CartItemType
import com.lanrono.blinkandroid.network.models.order.NetworkCart
import com.lanrono.blinkandroid.network.models.order.NetworkCartItem
import com.lanrono.blinkandroid.network.models.order.OrderItem
import medication.Med
import pharmacy.PaymentProfile

/** Between the server's cart and the app's, and from cart items to the items of a cart request. */
class ServerCartConverter : Converter<NetworkCart, Cart>() {

    /**
     * A null item list gives an empty, mutable list, and a null valid flag gives false.
     */
    override fun convert(from: NetworkCart): Cart = Cart(
        items = from.items.orEmpty().map {
            // Null subscription, selected and included flags read as false. confirmed is copied as
            // it is, and the type goes through CartItemType.fromKey.
            CartItem(Med(it.medId, it.name, it.subscription == true), it.id, it.priceId, it.quantity, it.displayPrice,
                CartItemType.fromKey(it.type), it.selected == true, it.included == true, it.confirmed)
        }.toMutableList(),
        valid = from.valid == true,
        pharmacy = from.pharmacy?.let { PaymentProfile(it.memberPharmacyId, it.name) },
        total = from.total
    )

    fun convertNetworkCartItems(items: List<NetworkCartItem>): List<OrderItem> =
        items.map { OrderItem(medId = it.medId, priceId = it.priceId, quantity = it.quantity, type = it.type) }

    /**
     * A null list gives no items. Each type is sent as its key, which is null when the item has no
     * type.
     */
    fun convertCartItems(items: List<CartItem>?): List<OrderItem> =
        items.orEmpty().map { OrderItem(medId = it.item.medId, priceId = it.priceId, quantity = it.quantity, type = it.type?.key) }

    fun convertAddCartItem(medId: String?, priceId: String?, quantity: Float?): List<OrderItem> =
        listOf(OrderItem(medId = medId, priceId = priceId, quantity = quantity))
}
