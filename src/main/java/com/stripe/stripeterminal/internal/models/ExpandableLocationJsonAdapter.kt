/*
 * Moshi adapter that reads and writes a location field as a string id, a full location object, or
 * JSON null. It hands the object form to the RestLocation delegate.
 */
package com.stripe.stripeterminal.internal.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class ExpandableLocationJsonAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader, delegate: JsonAdapter<RestLocation>): ExpandableLocation? {
        return when (jsonReader.peek()) {
            JsonReader.Token.BEGIN_OBJECT -> {
                // The object is parsed by the delegate. The !! throws if the delegate yields null.
                ExpandableLocation.Expanded(delegate.fromJson(jsonReader)!!)
            }
            JsonReader.Token.NULL -> {
                // Consumes the null token so the reader advances past it.
                jsonReader.nextNull<Nothing?>()
                null
            }
            else -> {
                // Moshi's nextString also accepts numbers, returning their text. Booleans or
                // arrays make it throw.
                val location = jsonReader.nextString()
                ExpandableLocation.Reference(location)
            }
        }
    }

    @ToJson
    fun toJson(
        jsonWriter: JsonWriter,
        location: ExpandableLocation?,
        delegate: JsonAdapter<RestLocation>
    ) {
        // Mirrors fromJson so the value survives a round trip: Expanded writes the full object,
        // Reference writes the bare id, and null writes JSON null.
        when (location) {
            is ExpandableLocation.Expanded -> delegate.toJson(jsonWriter, location.location)
            is ExpandableLocation.Reference -> jsonWriter.value(location.id)
            null -> jsonWriter.nullValue()
        }
    }
}
