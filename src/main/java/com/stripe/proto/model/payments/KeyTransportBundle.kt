/*
 * Holds a transport key id, an encrypted key id and the encrypted key bytes as an immutable proto3
 * message, and ADAPTER turns it into protobuf bytes and back. A field still at its default, the
 * empty string or empty bytes, is left off the wire, and decode restores it by starting from the
 * same defaults. Tags that decode does not know are kept in unknownFields and written back out on
 * encode, so they survive a read followed by a write. Changes go through copy or through
 * newBuilder and Builder.build, and each creates a new instance.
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

class KeyTransportBundle(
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
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "encryptedKeyId",
  )
  @JvmField
  val encrypted_key_id: String = "",
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "encryptedKey",
  )
  @JvmField
  val encrypted_key: ByteString = ByteString.EMPTY,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<KeyTransportBundle, KeyTransportBundle.Builder>(ADAPTER, unknownFields) {
  /**
   * Carries unknownFields into the builder, so a rebuilt bundle still holds the tags this class
   * does not read.
   */
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.transport_key_id = transport_key_id
    builder.encrypted_key_id = encrypted_key_id
    builder.encrypted_key = encrypted_key
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Unread tags count too: two bundles with the same three fields but different unknownFields are
   * not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is KeyTransportBundle) return false
    if (unknownFields != other.unknownFields) return false
    if (transport_key_id != other.transport_key_id) return false
    if (encrypted_key_id != other.encrypted_key_id) return false
    if (encrypted_key != other.encrypted_key) return false
    return true
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed, so a true
   * hash of 0 is recomputed on each call. Each field is folded in as result * 37 plus the field's
   * hash, in field order.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + transport_key_id.hashCode()
      result = result * 37 + encrypted_key_id.hashCode()
      result = result * 37 + encrypted_key.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Strings go through sanitize, while the key bytes use ByteString's own toString.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """transport_key_id=${sanitize(transport_key_id)}"""
    result += """encrypted_key_id=${sanitize(encrypted_key_id)}"""
    result += """encrypted_key=$encrypted_key"""
    return result.joinToString(prefix = "KeyTransportBundle{", separator = ", ", postfix = "}")
  }

  /**
   * Every parameter defaults to the current value, unknownFields included, so copy() with no
   * arguments gives an equal bundle.
   */
  fun copy(
    transport_key_id: String = this.transport_key_id,
    encrypted_key_id: String = this.encrypted_key_id,
    encrypted_key: ByteString = this.encrypted_key,
    unknownFields: ByteString = this.unknownFields,
  ): KeyTransportBundle = KeyTransportBundle(transport_key_id, encrypted_key_id, encrypted_key, unknownFields)

  /**
   * Mutable staging area that starts at the same defaults as the message; each setter returns the
   * builder so calls can be chained.
   */
  class Builder : Message.Builder<KeyTransportBundle, Builder>() {
    @JvmField
    var transport_key_id: String = ""

    @JvmField
    var encrypted_key_id: String = ""

    @JvmField
    var encrypted_key: ByteString = ByteString.EMPTY

    fun transport_key_id(transport_key_id: String) = apply {
      this.transport_key_id = transport_key_id
    }

    fun encrypted_key_id(encrypted_key_id: String) = apply {
      this.encrypted_key_id = encrypted_key_id
    }

    fun encrypted_key(encrypted_key: ByteString) = apply {
      this.encrypted_key = encrypted_key
    }

    // Attaches whatever was passed to addUnknownFields, such as the bytes that newBuilder copied.
    override fun build(): KeyTransportBundle = KeyTransportBundle(
        transport_key_id = transport_key_id,
        encrypted_key_id = encrypted_key_id,
        encrypted_key = encrypted_key,
        unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<KeyTransportBundle> = object : ProtoAdapter<KeyTransportBundle>(
        FieldEncoding.LENGTH_DELIMITED, 
        KeyTransportBundle::class, 
        "type.googleapis.com/com.stripe.proto.model.payments.KeyTransportBundle", 
        Syntax.PROTO_3, 
        null
    ) {
      // The total must match encode byte for byte. For example, transport_key_id "ab" adds a
      // one-byte tag, a one-byte length and two bytes of data, 4 in all, while the other two
      // fields at their defaults add nothing.
      override fun encodedSize(`value`: KeyTransportBundle): Int {
        var size = 0
        size += value.unknownFields.size
        if (value.transport_key_id != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.transport_key_id)
        if (value.encrypted_key_id != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.encrypted_key_id)
        if (value.encrypted_key != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.encrypted_key)
        return size
      }

      // Writes the known fields in ascending tag order, then the raw unknown bytes last.
      override fun encode(writer: ProtoWriter, `value`: KeyTransportBundle) {
        if (value.transport_key_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.transport_key_id)
        if (value.encrypted_key_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.encrypted_key_id)
        if (value.encrypted_key != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.encrypted_key)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills from the end, so writing the unknown bytes first and then tags 3,
      // 2 and 1 gives the same layout as the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: KeyTransportBundle) {
        writer.writeBytes(value.unknownFields)
        if (value.encrypted_key != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.encrypted_key)
        if (value.encrypted_key_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.encrypted_key_id)
        if (value.transport_key_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.transport_key_id)
      }

      // Drops only the unknown fields; both ids and encrypted_key are kept as they are.
      override fun redact(`value`: KeyTransportBundle): KeyTransportBundle = value.copy(
        unknownFields = ByteString.EMPTY
      )

      // The locals start at their defaults, so a missing tag leaves its field empty, and if a tag
      // repeats, the last value read wins. forEachTag returns the bytes of every tag sent to
      // readUnknownField.
      override fun decode(reader: ProtoReader): KeyTransportBundle {
        var transport_key_id: String = ""
        var encrypted_key_id: String = ""
        var encrypted_key: ByteString = ByteString.EMPTY
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> transport_key_id = ProtoAdapter.STRING.decode(reader)
            2 -> encrypted_key_id = ProtoAdapter.STRING.decode(reader)
            3 -> encrypted_key = ProtoAdapter.BYTES.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return KeyTransportBundle(
          transport_key_id = transport_key_id,
          encrypted_key_id = encrypted_key_id,
          encrypted_key = encrypted_key,
          unknownFields = unknownFields
        )
      }
    }

    private const val serialVersionUID: Long = 0L
  }
}
