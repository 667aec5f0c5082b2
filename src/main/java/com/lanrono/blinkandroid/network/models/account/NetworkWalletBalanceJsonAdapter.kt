/*
 * Converts NetworkWalletBalance to and from a JSON object through Moshi. A single nested
 * WalletPriceAmount adapter, fetched once at construction, decodes and encodes all three balance
 * fields. fromJson maps each key to its slot by its index in the options table and ignores unknown
 * keys. toJson writes the three keys in a fixed order.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class NetworkWalletBalanceJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkWalletBalance>() {
    /**
     * The indices 0 to 2 that selectName returns follow this order and must match the when
     * branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("available_balance", "current_balance", "employer_credits")

    private val nullableWalletPriceAmountAdapter: JsonAdapter<WalletPriceAmount?> =
        moshi.adapter(WalletPriceAmount::class.java, emptySet(), "availableBalance")

    override fun fromJson(reader: JsonReader): NetworkWalletBalance {
        var availableBalance: WalletPriceAmount? = null
        var currentBalance: WalletPriceAmount? = null
        var employerCredits: WalletPriceAmount? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> availableBalance = nullableWalletPriceAmountAdapter.fromJson(reader)
                1 -> currentBalance = nullableWalletPriceAmountAdapter.fromJson(reader)
                2 -> employerCredits = nullableWalletPriceAmountAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys missing from the JSON leave their balance null; a repeated key keeps the value read
        // last.
        return NetworkWalletBalance(availableBalance, currentBalance, employerCredits)
    }

    override fun toJson(writer: JsonWriter, value: NetworkWalletBalance?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        with(writer) {
            beginObject()
            name("available_balance")
            nullableWalletPriceAmountAdapter.toJson(this, value.availableBalance)
            name("current_balance")
            nullableWalletPriceAmountAdapter.toJson(this, value.currentBalance)
            name("employer_credits")
            nullableWalletPriceAmountAdapter.toJson(this, value.employerCredits)
            endObject()
        }
    }

    /**
     * Capacity 42 equals the output length: 21 prefix characters, 20 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("NetworkWalletBalance").append(')')
    }
}
