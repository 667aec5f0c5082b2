package order

import io.reactivex.Single
import transaction.Transaction

/** The user's ecomm orders. */
interface OrderRepository {
    fun getTransactions(): Single<List<Transaction>>
}
