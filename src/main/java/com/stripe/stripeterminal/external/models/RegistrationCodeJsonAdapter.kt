/*
 * Converts RegistrationCode to and from a JSON object with one string field, code, and hands the
 * string itself to Moshi's String adapter. Reading walks every name, keeps code, skips unknown
 * names along with their values, and fails if code is null or absent. Writing emits that one
 * field.
 */
package com.stripe.stripeterminal.external.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RegistrationCodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegistrationCode>() {
    /**
     * selectName returns index 0 for the code name and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "code")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("RegistrationCode")
        append(')')
    }

    override fun fromJson(reader: JsonReader): RegistrationCode {
        reader.beginObject()
        var code: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A code that is present but null throws here at once and is not treated as
                    // missing.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                }
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // field.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If code never appeared, this throws missingProperty after the object has been closed.
        return RegistrationCode(
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegistrationCode?) {
        if (value_ == null) {
            // This adapter rejects null, so nullable values need the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
