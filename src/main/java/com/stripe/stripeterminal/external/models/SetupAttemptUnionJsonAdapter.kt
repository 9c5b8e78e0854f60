/*
 * Reads and writes a setup attempt field that can arrive as a full object, a string ID or null,
 * and maps these to Expanded, Reference or null. Full objects go through the SetupAttempt delegate
 * adapter. Writing reverses the mapping, so each form is emitted in the shape it was read.
 */
package com.stripe.stripeterminal.external.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

internal class SetupAttemptUnionJsonAdapter {
    @FromJson fun fromJson(jsonReader: JsonReader, delegate: JsonAdapter<SetupAttempt>): SetupAttemptUnion? {
        return when (jsonReader.peek()) {
            JsonReader.Token.BEGIN_OBJECT -> {
                val expanded = delegate.fromJson(jsonReader)!!
                SetupAttemptUnion.Expanded(expanded)
            }

            JsonReader.Token.NULL -> jsonReader.nextNull<SetupAttemptUnion>()

            else -> {
                // Any other token is read as a string ID, and nextString throws on a token that
                // cannot be read as one, such as an array.
                val ref = jsonReader.nextString()
                SetupAttemptUnion.Reference(ref)
            }
        }
    }

    @ToJson fun toJson(jsonWriter: JsonWriter, location: SetupAttemptUnion?, delegate: JsonAdapter<SetupAttempt>) {
        when (location) {
            is SetupAttemptUnion.Expanded -> delegate.toJson(jsonWriter, location.setupAttempt)

            is SetupAttemptUnion.Reference -> jsonWriter.value(location.id)

            null -> jsonWriter.nullValue()
        }
    }
}
