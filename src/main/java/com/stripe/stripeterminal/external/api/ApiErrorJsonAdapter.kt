/*
 * Lets Moshi read and write an ApiError as the InnerError it wraps: a JSON object becomes an
 * ApiError around the delegate-parsed error, and null passes through as JSON null in both
 * directions.
 */
package com.stripe.stripeterminal.external.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.stripe.stripeterminal.external.serialization.InnerError

internal class ApiErrorJsonAdapter {
    @FromJson fun fromJson(jsonReader: JsonReader, delegate: JsonAdapter<InnerError>): ApiError? {
        return if (jsonReader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            // The non-null assertion relies on the peek above, which has already shown that an
            // object follows.
            val innerError = delegate.fromJson(jsonReader)!!
            ApiError(innerError)
        } else {
            // Any token other than an object is consumed as null, and nextNull throws if that
            // token is not null.
            jsonReader.nextNull<ApiError>()
        }
    }

    @ToJson fun toJson(jsonWriter: JsonWriter, apiError: ApiError?, delegate: JsonAdapter<InnerError>) {
        if (apiError == null) {
            jsonWriter.nullValue()
        } else {
            // Only the inner error is written, so the output has the shape that fromJson reads
            // back.
            delegate.toJson(jsonWriter, apiError.error)
        }
    }
}
