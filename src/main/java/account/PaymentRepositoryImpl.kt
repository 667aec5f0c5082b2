package account

import api.service.AccountApi
import com.lanrono.blinkandroid.network.models.account.AddStripeTokenRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import payment.PaymentMethod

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
            .subscribeOn(Schedulers.io())
            .flatMap { accountApi.getPaymentMethods(owningPartner.orEmpty()) }
            .map { response ->
                response.cards.map { PaymentMethod(it.last4, "${it.expMonth}/${it.expYear}", it.isDefault) }
            }
}
