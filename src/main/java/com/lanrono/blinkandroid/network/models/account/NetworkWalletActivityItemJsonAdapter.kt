/*
 * Converts NetworkWalletActivityItem to and from a JSON object through Moshi. The constructor
 * looks up the nested adapters once from the given Moshi instance, and every fromJson and toJson
 * call reuses them. Reading walks the object's keys, matches each against the options table and
 * hands the value to the matching nested adapter. Writing emits the five keys in a fixed order.
 * One string adapter serves created_on, id and message.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import wallet.WalletOperationType

@Suppress("unused")
class NetworkWalletActivityItemJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkWalletActivityItem>() {
    /**
     * Key order here fixes the indices that selectName returns, so the when branches in fromJson
     * must follow the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("amount", "created_on", "id", "message", "operation")

    private val nullableWalletPriceAmountAdapter: JsonAdapter<WalletPriceAmount?> =
        moshi.adapter(WalletPriceAmount::class.java, emptySet(), "amount")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "createdOn")

    private val nullableWalletOperationTypeAdapter: JsonAdapter<WalletOperationType?> =
        moshi.adapter(WalletOperationType::class.java, emptySet(), "operation")

    override fun fromJson(reader: JsonReader): NetworkWalletActivityItem {
        var amount: WalletPriceAmount? = null
        var createdOn: String? = null
        var id: String? = null
        var message: String? = null
        var operation: WalletOperationType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key returns -1, and both its name and its value are skipped, so
                    // unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> amount = nullableWalletPriceAmountAdapter.fromJson(reader)
                1 -> createdOn = nullableStringAdapter.fromJson(reader)
                2 -> id = nullableStringAdapter.fromJson(reader)
                3 -> message = nullableStringAdapter.fromJson(reader)
                4 -> operation = nullableWalletOperationTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key absent from the JSON leaves its variable null, so an empty object yields an item
        // with all five properties null.
        return NetworkWalletActivityItem(amount, createdOn, id, message, operation)
    }

    override fun toJson(writer: JsonWriter, value: NetworkWalletActivityItem?) {
        // Null is rejected here rather than written; the message points to nullSafe for writing
        // JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        with(writer) {
            beginObject()
            name("amount")
            nullableWalletPriceAmountAdapter.toJson(this, value.amount)
            name("created_on")
            nullableStringAdapter.toJson(this, value.createdOn)
            name("id")
            nullableStringAdapter.toJson(this, value.id)
            name("message")
            nullableStringAdapter.toJson(this, value.message)
            name("operation")
            nullableWalletOperationTypeAdapter.toJson(this, value.operation)
            endObject()
        }
    }

    /**
     * Capacity 47 is the exact output length: 21 for the prefix, 25 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("NetworkWalletActivityItem").append(')')
    }
}
