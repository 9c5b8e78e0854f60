/*
 * Pairs a transport key id with public key bytes in an immutable proto3 message that ADAPTER
 * encodes and decodes. Fields at their defaults are skipped when writing and filled back in by
 * decode. Unrecognised tags are carried in unknownFields from decode through to encode. New values
 * come from copy, or from newBuilder followed by Builder.build.
 */
package com.stripe.proto.model.payments

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.sanitize
import kotlin.jvm.JvmField
import okio.ByteString

class TransportKey(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "transportKeyId",
  )
  @JvmField
  val transport_key_id: String = "",
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "publicKey",
  )
  @JvmField
  val public_key: ByteString = ByteString.EMPTY,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<TransportKey, TransportKey.Builder>(ADAPTER, unknownFields) {
  /**
   * Copies unknownFields as well, so calling build() after edits keeps the tags this class cannot
   * read.
   */
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.transport_key_id = transport_key_id
    builder.public_key = public_key
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Compares unknownFields before the two known fields, so differing unread data makes otherwise
   * matching keys unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TransportKey) return false
    if (unknownFields != other.unknownFields) return false
    if (transport_key_id != other.transport_key_id) return false
    if (public_key != other.public_key) return false
    return true
  }

  /**
   * Computed once into the inherited hashCode field and then reused, with 0 as the unset marker.
   * The hash of unknownFields is multiplied by 37 and the id hash added, then that result is
   * multiplied by 37 and the public_key hash added.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + transport_key_id.hashCode()
      result = result * 37 + public_key.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Only the id string goes through sanitize; public_key uses ByteString's own text form.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """transport_key_id=${sanitize(transport_key_id)}"""
    result += """public_key=$public_key"""
    return result.joinToString(prefix = "TransportKey{", separator = ", ", postfix = "}")
  }

  /**
   * Every parameter defaults to the current value, which lets redact replace only unknownFields.
   */
  fun copy(
    transport_key_id: String = this.transport_key_id,
    public_key: ByteString = this.public_key,
    unknownFields: ByteString = this.unknownFields,
  ): TransportKey = TransportKey(transport_key_id, public_key, unknownFields)

  /**
   * Starts from the empty defaults; each setter returns the builder so calls can chain before
   * build.
   */
  class Builder : Message.Builder<TransportKey, Builder>() {
    @JvmField
    var transport_key_id: String = ""

    @JvmField
    var public_key: ByteString = ByteString.EMPTY

    fun transport_key_id(transport_key_id: String) = apply {
      this.transport_key_id = transport_key_id
    }

    fun public_key(public_key: ByteString) = apply {
      this.public_key = public_key
    }

    override fun build(): TransportKey = TransportKey(
        transport_key_id = transport_key_id,
        public_key = public_key,
        unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<TransportKey> = object : ProtoAdapter<TransportKey>(
        FieldEncoding.LENGTH_DELIMITED, 
        TransportKey::class, 
        "type.googleapis.com/com.stripe.proto.model.payments.TransportKey", 
        Syntax.PROTO_3, 
        null
    ) {
      // The sum must match what encode writes. For example, a 3-byte public_key on its own costs
      // one tag byte, one length byte and the 3 bytes, 5 in all.
      override fun encodedSize(`value`: TransportKey): Int {
        var size = 0
        size += value.unknownFields.size
        if (value.transport_key_id != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.transport_key_id)
        if (value.public_key != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(2, value.public_key)
        return size
      }

      // Writes tag 1 and then tag 2, each only if it is not at its default, followed by the
      // unknown bytes.
      override fun encode(writer: ProtoWriter, `value`: TransportKey) {
        if (value.transport_key_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.transport_key_id)
        if (value.public_key != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.public_key)
        writer.writeBytes(value.unknownFields)
      }

      // Uses the reverse of the forward order, since this writer builds from the end; the
      // resulting bytes match encode.
      override fun encode(writer: ReverseProtoWriter, `value`: TransportKey) {
        writer.writeBytes(value.unknownFields)
        if (value.public_key != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.public_key)
        if (value.transport_key_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.transport_key_id)
      }

      // Returns the same id and public_key without any unknown fields.
      override fun redact(`value`: TransportKey): TransportKey = value.copy(
        unknownFields = ByteString.EMPTY
      )

      // A missing tag leaves its empty default, a repeated tag keeps its last value, and any other
      // tag is read into the unknownFields that forEachTag returns.
      override fun decode(reader: ProtoReader): TransportKey {
        var transport_key_id: String = ""
        var public_key: ByteString = ByteString.EMPTY
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> transport_key_id = ProtoAdapter.STRING.decode(reader)
            2 -> public_key = ProtoAdapter.BYTES.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return TransportKey(
          transport_key_id = transport_key_id,
          public_key = public_key,
          unknownFields = unknownFields
        )
      }
    }

    private const val serialVersionUID: Long = 0L
  }
}
