/*
 * Defines a Wire protobuf message with no declared fields, whose only content is the unknown-field
 * bytes kept from decoding or from a builder. The companion adapter sizes, writes, reads and
 * redacts it, while equality, hashing, copy and the builder all work through that one byte string.
 */
package com.stripe.proto.model.observability.health.metrictype

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString
import kotlin.jvm.JvmField

class Counter(
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Counter, Counter.Builder>(ADAPTER, unknownFields) {
  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Counter> = object : ProtoAdapter<Counter>(
      FieldEncoding.LENGTH_DELIMITED, 
      Counter::class, 
      "type.googleapis.com/com.stripe.proto.model.observability.health.metrictype.Counter", 
      Syntax.PROTO_3, 
      null
    ) {
      // Size is just the length of the retained unknown bytes, since no known fields add anything;
      // an empty Counter measures 0.
      override fun encodedSize(value: Counter): Int {
        var size = value.unknownFields.size
        return size
      }

      override fun encode(writer: ProtoWriter, value: Counter) {
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: Counter) {
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): Counter {
        var tag: Int
        val token = reader.beginMessage()
        // The message has no fields; everything read is kept as unknown fields.
        while (reader.nextTag().also { tag = it } != -1) {
          when (tag) {
            else -> reader.readUnknownField(tag)
          }
        }
        // Closes the message opened by beginMessage and returns the bytes gathered by
        // readUnknownField, so the same token must be passed back.
        val unknownFields = reader.endMessageAndGetUnknownFields(token)
        return Counter(
          unknownFields = unknownFields,
        )
      }

      // Redaction drops every unknown field, so the result equals Counter() and encodes to zero
      // bytes.
      override fun redact(value: Counter): Counter = value.copy(
        unknownFields = ByteString.EMPTY,
      )
    }

    private const val serialVersionUID: Long = 0L
  }

  fun copy(unknownFields: ByteString = this.unknownFields): Counter = Counter(unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Counter) return false
    // Equality rests only on the unknown bytes, so Counters decoded from different extra fields
    // are unequal.
    if (unknownFields != other.unknownFields) return false
    return true
  }

  override fun hashCode(): Int = unknownFields.hashCode()

  override fun newBuilder(): Builder {
    val builder = Builder()
    // Seeds the builder with the current unknown bytes so build() yields an equal message.
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Unknown fields are not printed, so a populated and an empty Counter show the same text.
   */
  override fun toString(): String = "Counter{}"

  class Builder : Message.Builder<Counter, Builder>() {
    override fun build(): Counter = Counter(
      unknownFields = buildUnknownFields(),
    )
  }
}
