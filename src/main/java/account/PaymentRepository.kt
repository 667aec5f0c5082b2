package account

import io.reactivex.Single
import payment.PaymentMethod

/** The user's saved cards, per partner (pharmacy) that charges them. */
interface PaymentRepository {

    /** Saves a Stripe card token for owningPartner and gives back that partner's cards. */
    fun addPaymentMethod(
        tokenId: String,
        brand: String?,
        last4: String?,
        expMonth: String?,
        expYear: String?,
        owningPartner: String?,
        paymentGroupId: String?
    ): Single<List<PaymentMethod>>
}
