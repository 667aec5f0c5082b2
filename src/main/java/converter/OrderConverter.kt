/*
 * Builds OrderDetails from an order, keeping only the names of items that have one; a null item
 * list gives none.
 */
package converter

import com.lanrono.blinkandroid.network.models.order.Order
import orderdata.OrderDetails

class OrderConverter {
    fun convertOrder(order: Order) =
        OrderDetails(order.id, order.status, order.total, order.createdAt, order.items.orEmpty().mapNotNull { it.name })
}
