/*
 * Represents one record of two strings, aid and order, and converts it to and from protobuf binary
 * through the companion ADAPTER. Both fields follow proto3 defaults: an empty string is never
 * written, and a missing field decodes back to empty, so after a round trip an absent field and an
 * empty one look the same. Builder, copy and newBuilder move the two values plus unknownFields
 * between instances. decode fills them from tags 1 and 2 and keeps every other tag as
 * unknownFields for re-encoding.
 */
package com.stripe.proto.terminal.terminal.pub.message.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

public class AidEntry(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY
  )
  @JvmField
  public val aid: String = "",
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY
  )
  @JvmField
  public val order: String = "",
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AidEntry, AidEntry.Builder>(ADAPTER, unknownFields) {
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.aid = aid
    builder.order = order
    // Carrying the unknown fields over means a rebuilt instance encodes to the same bytes as this
    // one.
    builder.addUnknownFields(unknownFields)
    return builder
  }

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AidEntry) return false
    // Unknown bytes count, so two records with equal aid and order may still be unequal.
    if (unknownFields != other.unknownFields) return false
    if (aid != other.aid) return false
    if (order != other.order) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached after the first computation, and 0 stands for not yet computed.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + aid.hashCode()
      result = result * 37 + order.hashCode()
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // Neither string is left out here, even when empty, unlike the list fields in the containing
    // messages.
    result += """aid=${sanitize(aid)}"""
    result += """order=${sanitize(order)}"""
    return result.joinToString(prefix = "AidEntry{", separator = ", ", postfix = "}")
  }

  public fun copy(
    aid: String = this.aid,
    order: String = this.order,
    unknownFields: ByteString = this.unknownFields,
  ): AidEntry = AidEntry(aid, order, unknownFields)

  public class Builder : Message.Builder<AidEntry, Builder>() {
    @JvmField
    public var aid: String = ""

    @JvmField
    public var order: String = ""

    public fun aid(aid: String): Builder {
      // Any string is accepted, and an empty one is simply omitted when encoding.
      this.aid = aid
      return this
    }

    public fun order(order: String): Builder {
      this.order = order
      return this
    }

    public override fun build(): AidEntry = AidEntry(
      aid = aid,
      order = order,
      unknownFields = buildUnknownFields()
    )
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AidEntry> = object : ProtoAdapter<AidEntry>(
      FieldEncoding.LENGTH_DELIMITED,
      AidEntry::class,
      "type.googleapis.com/com.stripe.terminal.terminal.pub.message.config.AidEntry",
      Syntax.PROTO_3,
      null
    ) {
      public override fun encodedSize(`value`: AidEntry): Int {
        var size = value.unknownFields.size
        // For example, an aid of "A0" with an empty order gives 4 bytes: a key byte, a length byte
        // and two characters, while order adds nothing.
        if (value.aid != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.aid)
        if (value.order != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.order)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: AidEntry) {
        if (value.aid != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.aid)
        if (value.order != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.order)
        // Unknown bytes are written last, after both known fields.
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills from the end, so fields are written in reverse order.
      public override fun encode(writer: ReverseProtoWriter, `value`: AidEntry): Unit {
        writer.writeBytes(value.unknownFields)
        if (value.order != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.order)
        if (value.aid != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.aid)
      }

      public override fun decode(reader: ProtoReader): AidEntry {
        var aid = ""
        var order = ""
        val token = reader.beginMessage()
        while (true) {
          val tag = reader.nextTag()
          if (tag == -1) break
          when (tag) {
            // A repeated tag-1 or tag-2 record overwrites the earlier value, so the last one wins.
            1 -> aid = ProtoAdapter.STRING.decode(reader)
            2 -> order = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // The unknown fields are collected only after the loop ends, because that call closes the
        // token opened by beginMessage.
        return AidEntry(
          aid = aid,
          order = order,
          unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
      }

      // Neither field is marked for redaction, so aid and order are kept and only the unknown
      // bytes are cleared.
      public override fun redact(`value`: AidEntry): AidEntry = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
