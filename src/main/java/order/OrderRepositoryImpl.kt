/*
 * Fetches orders through OrderApi, unwraps the response with ResponseUnwrapper and maps each order
 * to a Transaction row.
 */
package order

import api.service.OrderApi
import com.lanrono.blinkandroid.bpp.R
import io.reactivex.Single
import transaction.Transaction
import x6.ResponseUnwrapper

/**
 * The name joins the non-null item names with ", ". The amount is the item count as text, such as
 * "3", or null when items is null. Only a status of exactly "cancelled" gets the warning colour;
 * every other status gets tertiary_v80.
 */
class OrderRepositoryImpl(private val orderApi: OrderApi) : OrderRepository {

    /** Newest first as the server sends them; a cancelled order's total is shown as a warning. */
    override fun getTransactions(): Single<List<Transaction>> =
        orderApi.getOrders()
            .map(ResponseUnwrapper::unwrap)
            .map { orders ->
                orders.map { order ->
                    Transaction(
                        name = order.items.orEmpty().mapNotNull { it.name }.joinToString(", "),
                        date = order.createdAt,
                        amount = order.items?.size?.toString(),
                        status = order.status,
                        total = order.total,
                        totalColorId = if (order.status == "cancelled") R.color.warning_v100 else R.color.tertiary_v80
                    )
                }
            }
}
