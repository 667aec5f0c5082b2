/*
 * Converts OtherMedication to and from JSON through Moshi and keeps the class's default values for
 * keys missing from the input. fromJson records in a bit mask which keys it saw. When both keys
 * were present, it calls the primary constructor. Otherwise it calls the synthetic defaults
 * constructor with the mask, so unset properties take their defaults. That constructor is found by
 * reflection the first time it is needed and is cached in constructorRef.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class OtherMedicationJsonAdapter(moshi: Moshi) : JsonAdapter<OtherMedication>() {
    /**
     * Written after the first reflective lookup; volatile makes the stored reference visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<OtherMedication>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("med_name_id", "description")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): OtherMedication {
        var id: Int? = null
        var description: String? = null
        // Each bit cleared marks a property that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // Bit 0 tracks id and bit 1 tracks description; an explicit JSON null still
                    // counts as present.
                    mask = mask and 1.inv()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // All properties present: no defaults needed
        if (mask == -4) {
            return OtherMedication(id, description)
        }
        val localConstructor: Constructor<OtherMedication> = this.constructorRef
            ?: OtherMedication::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments are the two property values, the mask of properties to default, and null
        // for the marker parameter.
        return localConstructor.newInstance(id, description, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: OtherMedication?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        with(writer) {
            beginObject()
            name("med_name_id")
            nullableIntAdapter.toJson(this, value.id)
            name("description")
            nullableStringAdapter.toJson(this, value.description)
            endObject()
        }
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OtherMedication").append(')')
    }
}
