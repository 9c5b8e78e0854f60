/*
 * Holds one analytics event as an immutable proto3 message: its type, reader UUID, optional
 * instant and string tags. The companion ADAPTER converts it to and from the protobuf wire format.
 * Builder, newBuilder and copy all create instances through the constructor, so the tags map is
 * copied into an immutable map on every path. The adapter skips any field that holds its default
 * value when sizing and writing, and decode starts from those same defaults, so an omitted field
 * reads back as its default. Unknown fields met while decoding are kept and written back after the
 * known fields.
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
import com.squareup.wire.`internal`.immutableCopyOf
import com.stripe.proto.model.common.InstantPb
import okio.ByteString
import unnamed.ToStringFields

/**
 * Used by [ReportAnalyticsRequest]
 */
@Suppress("NAME_SHADOWING", "VIRTUAL_MEMBER_HIDDEN")
class AnalyticsEvent(
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.api.gator.AnalyticsEventType#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "eventType"
  )
  @JvmField
  val event_type: AnalyticsEventType = AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID,
  reader_uuid: String = "",
  instant: InstantPb? = null,
  tags: Map<String, String> = emptyMap(),
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AnalyticsEvent, AnalyticsEvent.Builder>(ADAPTER, unknownFields) {
  /**
   * The reader UUID of the event.
   */
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "readerUuid"
  )
  @JvmField
  val reader_uuid: String = reader_uuid

  /**
   * The [InstantPb] of the event.
   */
  @field:WireField(
    tag = 3,
    adapter = "com.stripe.proto.model.common.InstantPb#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY
  )
  /**
   * Null means the event has no instant; the adapter writes tag 3 only when this is non-null.
   */
  @JvmField
  val instant: InstantPb? = instant

  /**
   * Key-value tags of the event.
   */
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  /**
   * The caller's map is copied into an immutable map, so changing that map later does not change
   * this message.
   */
  @JvmField
  val tags: Map<String, String> = immutableCopyOf("tags", tags)

  /**
   * The builder receives the current values and unknown fields, so a message built from it
   * unchanged equals this one.
   */
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.event_type = event_type
    builder.reader_uuid = reader_uuid
    builder.instant = instant
    builder.tags = tags
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Unknown fields take part in equality, so two events that differ only in unrecognized bytes are
   * not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AnalyticsEvent) return false
    if (unknownFields != other.unknownFields) return false
    if (event_type != other.event_type) return false
    if (reader_uuid != other.reader_uuid) return false
    if (instant != other.instant) return false
    if (tags != other.tags) return false
    return true
  }

  /**
   * The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
   * combined hash that is really 0 is recomputed on each call. Each field is folded in with a
   * multiplier of 37, starting from the unknown fields' hash.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + event_type.hashCode()
      result = result * 37 + reader_uuid.hashCode()
      result = result * 37 + (instant?.hashCode() ?: 0)
      result = result * 37 + tags.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * event_type is always printed, even at its default, while instant appears only when non-null
   * and tags only when non-empty; unknown fields are never printed.
   */
  override fun toString(): String {
    val result = ArrayList<String>()
    result += """event_type=$event_type"""
    ToStringFields.addField(reader_uuid, "reader_uuid=", result)
    if (instant != null) result += """instant=$instant"""
    if (tags.isNotEmpty()) result += """tags=$tags"""
    return result.joinToString(prefix = "AnalyticsEvent{", separator = ", ", postfix = "}")
  }

  /**
   * The copy goes through the constructor, so any replacement tags map is copied into an immutable
   * map as well.
   */
  fun copy(
    event_type: AnalyticsEventType = this.event_type,
    reader_uuid: String = this.reader_uuid,
    instant: InstantPb? = this.instant,
    tags: Map<String, String> = this.tags,
    unknownFields: ByteString = this.unknownFields
  ): AnalyticsEvent = AnalyticsEvent(event_type, reader_uuid, instant, tags, unknownFields)

  /**
   * The defaults match the constructor's defaults. The tags setter stores the map as given; it is
   * copied only when build runs.
   */
  class Builder : Message.Builder<AnalyticsEvent, Builder>() {
    @JvmField
    var event_type: AnalyticsEventType = AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID

    @JvmField
    var reader_uuid: String = ""

    @JvmField
    var instant: InstantPb? = null

    @JvmField
    var tags: Map<String, String> = emptyMap()

    fun event_type(event_type: AnalyticsEventType): Builder {
      this.event_type = event_type
      return this
    }

    fun reader_uuid(reader_uuid: String): Builder {
      this.reader_uuid = reader_uuid
      return this
    }

    fun instant(instant: InstantPb?): Builder {
      this.instant = instant
      return this
    }

    fun tags(tags: Map<String, String>): Builder {
      this.tags = tags
      return this
    }

    // Unknown fields collected through addUnknownFields are attached here.
    override fun build(): AnalyticsEvent = AnalyticsEvent(
      event_type = event_type,
      reader_uuid = reader_uuid,
      instant = instant,
      tags = tags,
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AnalyticsEvent> = object : ProtoAdapter<AnalyticsEvent>(
      FieldEncoding.LENGTH_DELIMITED, 
      AnalyticsEvent::class, 
      "type.googleapis.com/com.stripe.proto.api.gator.AnalyticsEvent", 
      Syntax.PROTO_3, 
      null
    ) {
      // Each map entry is encoded as its own nested key/value record under tag 4. Created lazily
      // on first use.
      private val tagsAdapter: ProtoAdapter<Map<String, String>> by lazy {
        ProtoAdapter.newMapAdapter(
          keyAdapter = ProtoAdapter.STRING,
          valueAdapter = ProtoAdapter.STRING
        )
      }

      // Must apply exactly the same skip conditions as encode, or the length prefix written for
      // this event inside a ReportAnalyticsRequest would not match its bytes. An empty tags map
      // adds zero bytes.
      override fun encodedSize(`value`: AnalyticsEvent): Int {
        var size = value.unknownFields.size
        if (value.event_type != AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID)
          size += AnalyticsEventType.ADAPTER.encodedSizeWithTag(1, value.event_type)
        if (value.reader_uuid != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.reader_uuid)
        if (value.instant != null) size += InstantPb.ADAPTER.encodedSizeWithTag(3, value.instant)
        size += tagsAdapter.encodedSizeWithTag(4, value.tags)
        return size
      }

      // Writes fields in ascending tag order and appends the unknown-field bytes last.
      override fun encode(writer: ProtoWriter, `value`: AnalyticsEvent) {
        if (value.event_type != AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID)
          AnalyticsEventType.ADAPTER.encodeWithTag(writer, 1, value.event_type)
        if (value.reader_uuid != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reader_uuid)
        if (value.instant != null) InstantPb.ADAPTER.encodeWithTag(writer, 3, value.instant)
        tagsAdapter.encodeWithTag(writer, 4, value.tags)
        writer.writeBytes(value.unknownFields)
      }

      // This writer fills the buffer from back to front, so the calls run in the reverse order of
      // the forward encode to produce the same byte layout.
      override fun encode(writer: ReverseProtoWriter, `value`: AnalyticsEvent) {
        writer.writeBytes(value.unknownFields)
        tagsAdapter.encodeWithTag(writer, 4, value.tags)
        if (value.instant != null) InstantPb.ADAPTER.encodeWithTag(writer, 3, value.instant)
        if (value.reader_uuid != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reader_uuid)
        if (value.event_type != AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID)
          AnalyticsEventType.ADAPTER.encodeWithTag(writer, 1, value.event_type)
      }

      // Locals start at the proto3 defaults, so fields absent from the input keep those values.
      override fun decode(reader: ProtoReader): AnalyticsEvent {
        var event_type: AnalyticsEventType = AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID
        var reader_uuid: String = ""
        var instant: InstantPb? = null
        val tags = mutableMapOf<String, String>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // An unrecognized enum number leaves event_type at INVALID and is kept as a varint
            // unknown field. For example, a value of 5 lands in unknownFields and is written back
            // on re-encode.
            1 -> try {
              event_type = AnalyticsEventType.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // If tag 2 appears more than once, the last value read wins.
            2 -> reader_uuid = ProtoAdapter.STRING.decode(reader)
            3 -> instant = InstantPb.ADAPTER.decode(reader)
            // Every tag-4 record carries one entry, so entries are accumulated here; a repeated
            // key keeps the value read last.
            4 -> tags.putAll(tagsAdapter.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return AnalyticsEvent(
          event_type = event_type,
          reader_uuid = reader_uuid,
          instant = instant,
          tags = tags,
          unknownFields = unknownFields
        )
      }

      // event_type, reader_uuid and tags are kept unchanged, the instant is redacted by its own
      // adapter, and unknown fields are dropped.
      override fun redact(`value`: AnalyticsEvent): AnalyticsEvent = value.copy(
        instant = value.instant?.let(InstantPb.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
