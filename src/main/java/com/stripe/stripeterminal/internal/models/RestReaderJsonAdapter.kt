/*
 * Converts between a JSON object and RestReader using Moshi streaming calls. fromJson reads
 * whatever keys appear, in any order, into ten nullable locals and then builds the RestReader from
 * them. toJson always writes the same ten names in a fixed order. String fields share one nullable
 * String adapter, livemode goes through a qualified String adapter, and location through the
 * adapter Moshi provides for ExpandableLocation. All three adapters are resolved once, in the
 * constructor, from the Moshi instance passed in.
 */
package com.stripe.stripeterminal.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class RestReaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RestReader>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the case
   * numbers 0 to 9 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "baseUrl", "deviceSwVersion",
      "deviceType", "ipAddress", "label", "livemode", "location", "serialNumber", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  // The qualifier on this field is looked up by name below.
  @field:StringToBoolean
  private val nullableStringAtStringToBooleanAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
      "nullableStringAtStringToBooleanAdapter"), "livemode")

  private val nullableExpandableLocationAdapter: JsonAdapter<ExpandableLocation?> =
      moshi.adapter(ExpandableLocation::class.java, emptySet(), "location")

  override fun toString(): String = "GeneratedJsonAdapter(RestReader)"

  override fun fromJson(reader: JsonReader): RestReader {
    // A key absent from the JSON leaves its property null, and a repeated key keeps its last
    // value.
    var id: String? = null
    var baseUrl: String? = null
    var deviceSwVersion: String? = null
    var deviceType: String? = null
    var ipAddress: String? = null
    var label: String? = null
    var livemode: String? = null
    var location: ExpandableLocation? = null
    var serialNumber: String? = null
    var status: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> baseUrl = nullableStringAdapter.fromJson(reader)
        2 -> deviceSwVersion = nullableStringAdapter.fromJson(reader)
        3 -> deviceType = nullableStringAdapter.fromJson(reader)
        4 -> ipAddress = nullableStringAdapter.fromJson(reader)
        5 -> label = nullableStringAdapter.fromJson(reader)
        6 -> livemode = nullableStringAtStringToBooleanAdapter.fromJson(reader)
        7 -> location = nullableExpandableLocationAdapter.fromJson(reader)
        8 -> serialNumber = nullableStringAdapter.fromJson(reader)
        9 -> status = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RestReader(
        id = id,
        baseUrl = baseUrl,
        deviceSwVersion = deviceSwVersion,
        deviceType = deviceType,
        ipAddress = ipAddress,
        label = label,
        livemode = livemode,
        location = location,
        serialNumber = serialNumber,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value_: RestReader?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Null properties are still passed to the adapters; whether they appear as JSON null or are
    // dropped depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("baseUrl")
    nullableStringAdapter.toJson(writer, value_.baseUrl)
    writer.name("deviceSwVersion")
    nullableStringAdapter.toJson(writer, value_.deviceSwVersion)
    writer.name("deviceType")
    nullableStringAdapter.toJson(writer, value_.deviceType)
    writer.name("ipAddress")
    nullableStringAdapter.toJson(writer, value_.ipAddress)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("livemode")
    nullableStringAtStringToBooleanAdapter.toJson(writer, value_.livemode)
    writer.name("location")
    nullableExpandableLocationAdapter.toJson(writer, value_.location)
    writer.name("serialNumber")
    nullableStringAdapter.toJson(writer, value_.serialNumber)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
