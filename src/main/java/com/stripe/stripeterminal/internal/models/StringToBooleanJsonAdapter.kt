/*
 * Lets a StringToBoolean-qualified String accept a JSON string or boolean when read, and writes it
 * back as a JSON boolean.
 */
package com.stripe.stripeterminal.internal.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

internal class StringToBooleanJsonAdapter {

  @FromJson
  @StringToBoolean
  fun fromJson(reader: JsonReader): String? {
    return when (reader.peek()) {
      JsonReader.Token.STRING -> reader.nextString()
      JsonReader.Token.BOOLEAN -> reader.nextBoolean().toString()
      else -> {
        reader.skipValue()
        null
      }
    }
  }

  @ToJson
  fun toJson(@StringToBoolean value: String): Boolean {
    // Only "true", in any letter case, gives true, so "yes" writes false.
    return value.toBoolean()
  }
}
