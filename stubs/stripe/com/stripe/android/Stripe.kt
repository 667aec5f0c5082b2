// Stand-in for the Stripe Android SDK's card tokenisation (com.stripe:stripe-android, not served by the
// registry here): checks the card fields as Stripe's tokeniser does (number by Luhn and brand length,
// expiry not past, CVC length) and hands back a token naming the card. It never charges anything and
// sends nothing over the network.
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.Card
import com.stripe.android.model.CardBrand
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import java.util.Calendar
import java.util.UUID

interface ApiResultCallback<in ResultType> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}

/** A card the tokeniser refused; code names the field, as Stripe's card errors do. */
class CardException(message: String, val code: String) : Exception(message)

class Stripe(context: Context, private val publishableKey: String) {

    init {
        require(publishableKey.startsWith("pk_")) { "Invalid Publishable Key" }
    }

    /** Validates on the caller's thread and answers on the main thread, like the SDK. */
    @JvmOverloads
    fun createCardToken(
        cardParams: CardParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = null,
        callback: ApiResultCallback<Token>
    ) {
        val result: Any = try {
            tokenize(cardParams)
        } catch (e: CardException) {
            e
        }
        Handler(Looper.getMainLooper()).post {
            if (result is Token) callback.onSuccess(result) else callback.onError(result as Exception)
        }
    }

    private fun tokenize(params: CardParams): Token {
        val number = params.number.filter { it.isDigit() }
        val brand = CardBrand.fromNumber(number)
        if (number.length != params.number.replace(" ", "").length || number.length !in brand.lengths || !luhn(number)) {
            throw CardException("Your card number is incorrect.", "incorrect_number")
        }
        val now = Calendar.getInstance()
        val year = if (params.expYear < 100) params.expYear + 2000 else params.expYear
        val nowMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
        if (params.expMonth !in 1..12 || year * 12 + params.expMonth < nowMonth) {
            throw CardException("Your card's expiration date is incorrect.", "invalid_expiry")
        }
        if (params.cvc?.let { it.all(Char::isDigit) && it.length == brand.cvcLength } != true) {
            throw CardException("Your card's security code is incorrect.", "invalid_cvc")
        }
        val last4 = number.takeLast(4)
        val id = "tok_${brand.name}_${last4}_${params.expMonth}_${year}_${UUID.randomUUID().toString().take(8)}"
        return Token(id, Card(brand, last4, params.expMonth, year))
    }

    private fun luhn(number: String): Boolean = number.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0
}
