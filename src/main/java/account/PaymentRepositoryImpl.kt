/*
 * Carries out the saved-card operations through account API calls and turns each card response
 * into a SavedPaymentMethod. A call that changes cards, by adding a token or making a card the
 * default, is followed by a fresh fetch through getPaymentMethods. Callers therefore get the
 * group's cards as the server lists them after the change. Deleting gives back only completion.
 */
package account

import api.service.AccountApi
import com.lanrono.blinkandroid.network.models.account.AddStripeTokenRequest
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import io.reactivex.Completable
import payment.PaymentMethod
import payments.SavedPaymentMethod
import com.lanrono.blinkandroid.network.models.account.CardResponse

@Singleton
class PaymentRepositoryImpl @Inject constructor(
    private val accountApi: AccountApi
) : PaymentRepository {

    override fun addPaymentMethod(
        tokenId: String,
        brand: String?,
        last4: String?,
        expMonth: String?,
        expYear: String?,
        owningPartner: String?,
        paymentGroupId: String?
    ): Single<List<PaymentMethod>> =
        accountApi.addStripeToken(AddStripeTokenRequest(tokenId, owningPartner, paymentGroupId))
            .flatMap { getPaymentMethods(paymentGroupId) }

    /**
     * A null groupId is sent as an empty string, and an error from either call passes through to
     * the subscriber.
     */
    override fun getPaymentMethods(groupId: String?): Single<List<SavedPaymentMethod>> =
        accountApi.getPaymentMethods(groupId.orEmpty())
            .map { response -> response.cards.map(::toMethod) }

    override fun selectPaymentMethod(methodId: String, groupId: String?): Single<List<SavedPaymentMethod>> =
        accountApi.setDefaultCard(methodId)
            .flatMap { getPaymentMethods(groupId) }

    override fun deletePaymentMethod(methodId: String): Completable =
        accountApi.deleteCard(methodId)

    override fun addCard(
        tokenId: String,
        brand: String?,
        last4: String?,
        expMonth: String?,
        expYear: String?,
        owningPartner: String?,
        source: String?
    ): Single<List<SavedPaymentMethod>> =
        accountApi.addStripeToken(AddStripeTokenRequest(tokenId, owningPartner, null, source))
            .flatMap { getPaymentMethods(owningPartner) }

    /**
     * A card with no id gets an empty id; every other field is copied as it comes.
     */
    private fun toMethod(card: CardResponse) =
        SavedPaymentMethod(card.id.orEmpty(), card.brand, card.last4, card.expMonth, card.expYear, card.ownerId, card.isDefault)
}
