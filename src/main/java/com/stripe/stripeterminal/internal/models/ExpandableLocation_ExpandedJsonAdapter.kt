/*
 * Reads and writes ExpandableLocation.Expanded as a wrapper object whose single "location" key
 * holds a RestLocation. Nested RestLocation values are handled by an adapter obtained from the
 * Moshi instance. This shape differs from ExpandableLocationJsonAdapter, which reads the location
 * object directly without a wrapper.
 */
package com.stripe.stripeterminal.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExpandableLocation_ExpandedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExpandableLocation.Expanded>() {
    /**
     * selectName returns 0 for "location" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location")
    private val restLocationAdapter: JsonAdapter<RestLocation> = moshi.adapter(RestLocation::class.java, emptySet(), "location")

    override fun toString(): String = "GeneratedJsonAdapter(ExpandableLocation.Expanded)"

    override fun fromJson(reader: JsonReader): ExpandableLocation.Expanded {
        var location: RestLocation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "location" appears twice, the last value wins. An explicit null fails
                // immediately.
                0 -> location = restLocationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("location", "location", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped together with their values, so extra fields don't
                    // break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "location" key throws here, after the whole object has been consumed.
        return ExpandableLocation.Expanded(
            location = location ?: throw Util.missingProperty("location", "location", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExpandableLocation.Expanded?) {
        // Null input is rejected. Callers needing null must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Always writes exactly {"location": …}, matching the shape fromJson expects.
        writer.beginObject()
        writer.name("location")
        restLocationAdapter.toJson(writer, value_.location)
        writer.endObject()
    }
}
