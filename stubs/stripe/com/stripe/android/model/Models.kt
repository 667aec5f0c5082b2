// Stand-in for the Stripe Android SDK's card models (com.stripe:stripe-android, not served by the
// registry here): the card fields handed to the tokeniser and the token it gives back.
package com.stripe.android.model

data class CardParams(val number: String, val expMonth: Int, val expYear: Int, val cvc: String? = null)

enum class CardBrand(val prefixes: List<String>, val lengths: IntRange, val cvcLength: Int) {
    AmericanExpress(listOf("34", "37"), 15..15, 4),
    Visa(listOf("4"), 16..16, 3),
    MasterCard(listOf("51", "52", "53", "54", "55", "22", "23", "24", "25", "26", "27"), 16..16, 3),
    Discover(listOf("6011", "65", "64"), 16..16, 3),
    Unknown(emptyList(), 12..19, 3);

    companion object {
        fun fromNumber(number: String): CardBrand =
            values().firstOrNull { brand -> brand.prefixes.any { number.startsWith(it) } } ?: Unknown
    }
}

data class Card(val brand: CardBrand, val last4: String?, val expMonth: Int?, val expYear: Int?)

data class Token(val id: String, val card: Card?)
