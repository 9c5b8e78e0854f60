/*
 * Holds a version string with an ordered list of AidEntry records and converts them to and from
 * protobuf binary through the companion ADAPTER. Each AidEntry inside is sized, written and read
 * by AidEntry.ADAPTER. Changes go through newBuilder or copy, which each produce a fresh instance.
 * Decoding gathers fields into locals and builds once at the end. It keeps unrecognized tags as
 * unknownFields, and both encoders write them back, so a round trip keeps them.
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
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

public class AidEntries(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY
  )
  @JvmField
  public val version: String = "",
  aid_entries: List<AidEntry> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AidEntries, AidEntries.Builder>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 2,
    adapter = "com.stripe.proto.terminal.terminal.pub.message.config.AidEntry#ADAPTER",
    label = WireField.Label.REPEATED,
    jsonName = "aidEntries"
  )
  @JvmField
  public val aid_entries: List<AidEntry> = immutableCopyOf("aid_entries", aid_entries)

  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.version = version
    // The builder receives this instance's list reference. Assigning a new list to
    // builder.aid_entries replaces it rather than editing this instance.
    builder.aid_entries = aid_entries
    builder.addUnknownFields(unknownFields)
    return builder
  }

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AidEntries) return false
    // Unknown fields count toward equality, so two instances with the same version and entries but
    // different unrecognized bytes are not equal.
    if (unknownFields != other.unknownFields) return false
    if (version != other.version) return false
    if (aid_entries != other.aid_entries) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A hash
    // that truly comes out as 0 is recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + version.hashCode()
      result = result * 37 + aid_entries.hashCode()
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """version=${sanitize(version)}"""
    // version is always printed, even when empty, while an empty entry list is left out of the
    // text.
    if (aid_entries.isNotEmpty()) result += """aid_entries=$aid_entries"""
    return result.joinToString(prefix = "AidEntries{", separator = ", ", postfix = "}")
  }

  public fun copy(
    version: String = this.version,
    aid_entries: List<AidEntry> = this.aid_entries,
    unknownFields: ByteString = this.unknownFields,
  ): AidEntries = AidEntries(version, aid_entries, unknownFields)

  public class Builder : Message.Builder<AidEntries, Builder>() {
    @JvmField
    public var version: String = ""

    @JvmField
    public var aid_entries: List<AidEntry> = emptyList()

    public fun version(version: String): Builder {
      this.version = version
      return this
    }

    public fun aid_entries(aid_entries: List<AidEntry>): Builder {
      // Null elements are checked only in this setter. Assigning the aid_entries field directly
      // skips the check.
      checkElementsNotNull(aid_entries)
      this.aid_entries = aid_entries
      return this
    }

    public override fun build(): AidEntries = AidEntries(
      version = version,
      aid_entries = aid_entries,
      unknownFields = buildUnknownFields()
    )
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AidEntries> = object : ProtoAdapter<AidEntries>(
      FieldEncoding.LENGTH_DELIMITED,
      AidEntries::class,
      "type.googleapis.com/com.stripe.terminal.terminal.pub.message.config.AidEntries",
      Syntax.PROTO_3,
      null
    ) {
      public override fun encodedSize(`value`: AidEntries): Int {
        var size = value.unknownFields.size
        // Proto3 leaves out a field holding its default, so an empty version adds nothing. A
        // version of "v1" adds 4 bytes: one key byte, one length byte and two characters.
        if (value.version != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.version)
        // Each entry becomes its own tag-2 record with a key and length prefix, so an empty list
        // adds 0 bytes and three entries add three records.
        size += AidEntry.ADAPTER.asRepeated().encodedSizeWithTag(2, value.aid_entries)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: AidEntries) {
        if (value.version != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version)
        AidEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.aid_entries)
        // Unknown bytes go after the known fields, matching the size counted for them in
        // encodedSize.
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills from the end, so fields are written in reverse order.
      public override fun encode(writer: ReverseProtoWriter, `value`: AidEntries): Unit {
        writer.writeBytes(value.unknownFields)
        AidEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.aid_entries)
        if (value.version != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version)
      }

      public override fun decode(reader: ProtoReader): AidEntries {
        var version = ""
        val aid_entries = mutableListOf<AidEntry>()
        val token = reader.beginMessage()
        while (true) {
          val tag = reader.nextTag()
          // -1 marks the end of this message's bytes, which stops the loop before any outer data
          // is read.
          if (tag == -1) break
          when (tag) {
            // If tag 1 appears more than once, each read overwrites the last, so the final value
            // wins.
            1 -> version = ProtoAdapter.STRING.decode(reader)
            // Each tag-2 record appends one entry, so wire order becomes list order and repeated
            // records are all kept.
            2 -> aid_entries.add(AidEntry.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        // endMessageAndGetUnknownFields must run after the loop, because it closes the token from
        // beginMessage and returns what readUnknownField collected.
        return AidEntries(
          version = version,
          aid_entries = aid_entries,
          unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
      }

      // Each entry is redacted by its own adapter and unknown bytes are dropped, while version is
      // kept unchanged.
      public override fun redact(`value`: AidEntries): AidEntries = value.copy(
        aid_entries = value.aid_entries.redactElements(AidEntry.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
