/*
 * Reads and writes VerifyUserResponse as a JSON object whose only recognized key is "result", and
 * hands that value to the Result adapter obtained from Moshi. Unknown keys are skipped on read,
 * and a null or missing result makes fromJson throw.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyUserResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerifyUserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val resultAdapter: JsonAdapter<Result> = moshi.adapter(Result::class.java, emptySet(),
      "result")

  override fun fromJson(reader: JsonReader): VerifyUserResponse {
    // Stays null until the key is seen; a repeated "result" key overwrites the earlier value.
    var result: Result? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here without any "result" key throws missingProperty instead of building a partial
    // object.
    return VerifyUserResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VerifyUserResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * Capacity 40 matches "GeneratedJsonAdapter(VerifyUserResponse)": 21 + 18 + 1 characters.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("VerifyUserResponse").append(')') }
}
