/*
 * Defines an empty proto3 message whose only state is the unknown-field bytes it carries, read and
 * written through the shared ADAPTER. Builder, copy and the adapter all pass those bytes along, so
 * fields it does not declare survive a decode and re-encode.
 */
package com.stripe.proto.model.observability.health.domains.bbpos

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.jvm.JvmField
import okio.ByteString

class UpdatesScope(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdatesScope, UpdatesScope.Builder>(ADAPTER, unknownFields) {
  /**
   * Copies unknown fields into the builder so that build() returns an equal message.
   */
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.addUnknownFields(unknownFields)
    return builder
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is UpdatesScope) return false
    // With no declared fields, equality rests only on the preserved unknown bytes.
    if (unknownFields != other.unknownFields) return false
    return true
  }

  override fun hashCode(): Int = unknownFields.hashCode()

  override fun toString(): String = "UpdatesScope{}"

  fun copy(unknownFields: ByteString = this.unknownFields): UpdatesScope = UpdatesScope(unknownFields)

  class Builder : Message.Builder<UpdatesScope, Builder>() {
    override fun build(): UpdatesScope = UpdatesScope(buildUnknownFields())
  }

  companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<UpdatesScope> = object : ProtoAdapter<UpdatesScope>(
      FieldEncoding.LENGTH_DELIMITED, 
      UpdatesScope::class, 
      "type.googleapis.com/com.stripe.proto.model.observability.health.domains.bbpos.UpdatesScope",
      Syntax.PROTO_3,
      null
    ) {
      override fun encodedSize(`value`: UpdatesScope): Int {
        // The size is just the raw unknown-field length, for example 0 for an empty message.
        var size = value.unknownFields.size
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: UpdatesScope) {
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, `value`: UpdatesScope) {
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): UpdatesScope {
        // Every tag is treated as unknown and kept, since the message declares none.
        val unknownFields = reader.forEachTag { tag ->
          reader.readUnknownField(tag)
        }
        return UpdatesScope(
          unknownFields = unknownFields
        )
      }

      // Redaction drops all unknown bytes and leaves an empty message.
      override fun redact(`value`: UpdatesScope): UpdatesScope = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
