/*
 * Wraps a list of AnalyticsEvent messages in one request message and encodes it through the
 * companion ADAPTER, which hands each element to AnalyticsEvent.ADAPTER. The constructor, copy and
 * build all pass through the constructor, which copies the list into an immutable one.
 * Builder.events checks the list for null elements before storing it. Each event goes on the wire
 * as its own tag-1 length-delimited record, and decode appends one event per such record in input
 * order, keeping any other tag as unknown fields.
 */
package com.stripe.proto.api.gator

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.checkElementsNotNull
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import okio.ByteString

/**
 * Reports a list of [AnalyticsEvent]s.
 */
@Suppress("NAME_SHADOWING", "VIRTUAL_MEMBER_HIDDEN")
class ReportAnalyticsRequest(
  events: List<AnalyticsEvent> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ReportAnalyticsRequest, ReportAnalyticsRequest.Builder>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.api.gator.AnalyticsEvent#ADAPTER",
    label = WireField.Label.REPEATED
  )
  /**
   * Copied into an immutable list, so later changes to the caller's list do not reach the message.
   */
  @JvmField
  val events: List<AnalyticsEvent> = immutableCopyOf("events", events)

  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.events = events
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Lists compare element by element in order using AnalyticsEvent.equals, so the same events in a
   * different order are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ReportAnalyticsRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (events != other.events) return false
    return true
  }

  /**
   * Cached the same way as AnalyticsEvent's hash: 0 means not yet computed.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + events.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * An empty request prints as ReportAnalyticsRequest{}, with no unknown fields shown.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (events.isNotEmpty()) result += """events=$events"""
    return result.joinToString(prefix = "ReportAnalyticsRequest{", separator = ", ", postfix = "}")
  }

  fun copy(events: List<AnalyticsEvent> = this.events, unknownFields: ByteString =
      this.unknownFields): ReportAnalyticsRequest = ReportAnalyticsRequest(events, unknownFields)

  class Builder : Message.Builder<ReportAnalyticsRequest, Builder>() {
    @JvmField
    var events: List<AnalyticsEvent> = emptyList()

    // Fails on a null element here, before the list can reach build.
    fun events(events: List<AnalyticsEvent>): Builder {
      checkElementsNotNull(events)
      this.events = events
      return this
    }

    override fun build(): ReportAnalyticsRequest = ReportAnalyticsRequest(
      events = events,
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ReportAnalyticsRequest> = object : ProtoAdapter<ReportAnalyticsRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      ReportAnalyticsRequest::class, 
      "type.googleapis.com/com.stripe.proto.api.gator.ReportAnalyticsRequest", 
      Syntax.PROTO_3, 
      null
    ) {
      // Each event contributes its tag, its length prefix and its own encodedSize; an empty list
      // adds zero bytes.
      override fun encodedSize(`value`: ReportAnalyticsRequest): Int {
        var size = value.unknownFields.size
        size += AnalyticsEvent.ADAPTER.asRepeated().encodedSizeWithTag(1, value.events)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: ReportAnalyticsRequest) {
        AnalyticsEvent.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.events)
        writer.writeBytes(value.unknownFields)
      }

      // Reverse order of the forward encode, because this writer fills the buffer from back to
      // front.
      override fun encode(writer: ReverseProtoWriter, `value`: ReportAnalyticsRequest) {
        writer.writeBytes(value.unknownFields)
        AnalyticsEvent.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.events)
      }

      override fun decode(reader: ProtoReader): ReportAnalyticsRequest {
        val events = mutableListOf<AnalyticsEvent>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // Each tag-1 record is one complete event, so repeated records append in input order.
            1 -> events.add(AnalyticsEvent.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return ReportAnalyticsRequest(
          events = events,
          unknownFields = unknownFields
        )
      }

      // Redacts each event with AnalyticsEvent's redact and drops unknown fields at the request
      // level too.
      override fun redact(`value`: ReportAnalyticsRequest): ReportAnalyticsRequest = value.copy(
        events = value.events.redactElements(AnalyticsEvent.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
