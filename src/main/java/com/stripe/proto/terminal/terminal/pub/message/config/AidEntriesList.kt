/*
 * Wraps a list of AidEntries groups as one protobuf message, the outer level of a three-level
 * nesting: this list, each AidEntries with its version, and each AidEntry inside that. The
 * companion ADAPTER sizes, writes and reads the list by handing every element to
 * AidEntries.ADAPTER, which in turn hands entries to AidEntry.ADAPTER. Instances come from the
 * constructor, Builder.build, copy or decode. Tags other than 1 are kept as unknownFields and
 * written back on encode.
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
import com.squareup.wire.`internal`.checkElementsNotNull
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import okio.ByteString

public class AidEntriesList(
  aid_entries_list: List<AidEntries> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AidEntriesList, AidEntriesList.Builder>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.terminal.terminal.pub.message.config.AidEntries#ADAPTER",
    label = WireField.Label.REPEATED,
    jsonName = "aidEntriesList"
  )
  @JvmField
  public val aid_entries_list: List<AidEntries> = immutableCopyOf("aid_entries_list",
      aid_entries_list)

  public override fun newBuilder(): Builder {
    val builder = Builder()
    // The builder receives this instance's list reference along with the unknown fields, so build
    // without changes yields an equal instance.
    builder.aid_entries_list = aid_entries_list
    builder.addUnknownFields(unknownFields)
    return builder
  }

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AidEntriesList) return false
    // Unrecognized bytes take part in equality, so instances with identical groups can still
    // differ.
    if (unknownFields != other.unknownFields) return false
    if (aid_entries_list != other.aid_entries_list) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached in the inherited field, and 0 means it has not been computed yet.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + aid_entries_list.hashCode()
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // An empty list contributes nothing, so a default instance prints as AidEntriesList{}.
    if (aid_entries_list.isNotEmpty()) result += """aid_entries_list=$aid_entries_list"""
    return result.joinToString(prefix = "AidEntriesList{", separator = ", ", postfix = "}")
  }

  public fun copy(aid_entries_list: List<AidEntries> = this.aid_entries_list,
      unknownFields: ByteString = this.unknownFields): AidEntriesList = AidEntriesList(aid_entries_list,
      unknownFields)

  public class Builder : Message.Builder<AidEntriesList, Builder>() {
    @JvmField
    public var aid_entries_list: List<AidEntries> = emptyList()

    public fun aid_entries_list(aid_entries_list: List<AidEntries>): Builder {
      // Null elements are rejected only through this setter. Writing the field directly bypasses
      // the check.
      checkElementsNotNull(aid_entries_list)
      this.aid_entries_list = aid_entries_list
      return this
    }

    public override fun build(): AidEntriesList = AidEntriesList(
      aid_entries_list = aid_entries_list,
      unknownFields = buildUnknownFields()
    )
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AidEntriesList> = object : ProtoAdapter<AidEntriesList>(
      FieldEncoding.LENGTH_DELIMITED,
      AidEntriesList::class,
      "type.googleapis.com/com.stripe.terminal.terminal.pub.message.config.AidEntriesList",
      Syntax.PROTO_3,
      null
    ) {
      public override fun encodedSize(`value`: AidEntriesList): Int {
        var size = value.unknownFields.size
        // With no scalar field of its own, the size is the groups plus unknown bytes. Each group
        // costs a one-byte key, a length prefix and that group's own encodedSize, and an empty
        // list costs 0.
        size += AidEntries.ADAPTER.asRepeated().encodedSizeWithTag(1, value.aid_entries_list)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: AidEntriesList) {
        AidEntries.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.aid_entries_list)
        // Unknown bytes follow the known field, in the same place encodedSize counted them.
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills from the end, so unknown fields come first.
      public override fun encode(writer: ReverseProtoWriter, `value`: AidEntriesList): Unit {
        writer.writeBytes(value.unknownFields)
        AidEntries.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.aid_entries_list)
      }

      public override fun decode(reader: ProtoReader): AidEntriesList {
        val aid_entries_list = mutableListOf<AidEntries>()
        val token = reader.beginMessage()
        while (true) {
          val tag = reader.nextTag()
          // -1 signals the end of this message, and the loop stops there without consuming outer
          // data.
          if (tag == -1) break
          when (tag) {
            // Every tag-1 record becomes one more group in wire order. AidEntries.ADAPTER decodes
            // each group completely before the loop reads the next tag.
            1 -> aid_entries_list.add(AidEntries.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        // Unknown fields are taken only after the loop, because closing the token also ends this
        // message's read.
        return AidEntriesList(
          aid_entries_list = aid_entries_list,
          unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
      }

      // Redaction recurses: each group passes through AidEntries.ADAPTER.redact, which redacts its
      // entries in turn. Unknown bytes are dropped at this level.
      public override fun redact(`value`: AidEntriesList): AidEntriesList = value.copy(
        aid_entries_list = value.aid_entries_list.redactElements(AidEntries.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
