/*
 * Converts Address to and from a JSON object keyed by the snake_case names in options. fromJson
 * gathers fields into nullable locals in any key order, then the constructor call checks that
 * address_1, city, state and zip_code were present; toJson always writes all six keys in a fixed
 * order.
 */
package com.lanrono.blinkandroid.core.ralvalor.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Address>() {
  /**
   * selectName returns the index into this list, so the when branches in fromJson must keep this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address_1", "address_2", "city",
      "name", "state", "zip_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address1")

  /**
   * Typed nullable: its null results are stored as they are, whereas reads through stringAdapter
   * turn a null into unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "address2")

  override fun fromJson(reader: JsonReader): Address {
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var name: String? = null
    var state: String? = null
    var zipCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            address1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address1",
                "address_1", reader)
        }
        1 -> address2 = nullableStringAdapter.fromJson(reader)
        2 -> {
            city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city",
                reader)
        }
        3 -> name = nullableStringAdapter.fromJson(reader)
        4 -> {
            state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
                reader)
        }
        5 -> {
            zipCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipCode",
                "zip_code", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together consume an unrecognized key and its whole value,
          // including nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"address_1":"a","zip_code":"b"} leaves city null, so the city argument throws
    // missingProperty; address2 and name simply stay null.
    return Address(
        address1 = address1 ?: throw Util.missingProperty("address1", "address_1", reader),
        address2 = address2,
        city = city ?: throw Util.missingProperty("city", "city", reader),
        name = name,
        state = state ?: throw Util.missingProperty("state", "state", reader),
        zipCode = zipCode ?: throw Util.missingProperty("zipCode", "zip_code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Address?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address_1")
    stringAdapter.toJson(writer, value.address1)
    writer.name("address_2")
    // Null address2 and name are handed to the nullable adapter as null, not skipped.
    nullableStringAdapter.toJson(writer, value.address2)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.name("zip_code")
    stringAdapter.toJson(writer, value.zipCode)
    writer.endObject()
  }

  /**
   * Capacity 29 is the length of "GeneratedJsonAdapter(Address)".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Address").append(')') }
}
