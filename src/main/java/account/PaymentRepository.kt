package account

import io.reactivex.Single
import io.reactivex.Completable
import payment.PaymentMethod
import payments.SavedPaymentMethod

/** The user's saved cards, per partner (pharmacy) that charges them. */
interface PaymentRepository {

    /** Saves a Stripe card token for owningPartner and gives back the cards of the payment group it was added for. */
    fun addPaymentMethod(
        tokenId: String,
        brand: String?,
        last4: String?,
        expMonth: String?,
        expYear: String?,
        owningPartner: String?,
        paymentGroupId: String?
    ): Single<List<PaymentMethod>>

    /** The cards of a payment group (owning partner); a null group lists the user's own cards. */
    fun getPaymentMethods(groupId: String?): Single<List<SavedPaymentMethod>>

    /** Makes methodId the default card and gives back the group's cards. */
    fun selectPaymentMethod(methodId: String, groupId: String?): Single<List<SavedPaymentMethod>>

    fun deletePaymentMethod(methodId: String): Completable

    /** Saves a tokenised card from the add-card page (source says where it was added). */
    fun addCard(
        tokenId: String,
        brand: String?,
        last4: String?,
        expMonth: String?,
        expYear: String?,
        owningPartner: String?,
        source: String?
    ): Single<List<SavedPaymentMethod>>
}
