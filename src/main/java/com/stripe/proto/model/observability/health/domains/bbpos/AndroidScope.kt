/*
 * Defines a Wire protobuf message with no declared fields, so its only content is the
 * unknown-field bytes it carries. Decoding keeps every tag as an unknown field, and encoding
 * writes those bytes back unchanged. Equality, hashing and copying depend on those bytes alone,
 * and redaction drops them.
 */
package com.stripe.proto.model.observability.health.domains.bbpos

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

public class AndroidScope(
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AndroidScope, AndroidScope.Builder>(ADAPTER, unknownFields) {
  /**
   * Seeds the builder with the current unknown fields so that build() returns an equal message.
   */
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.addUnknownFields(unknownFields)
    return builder
  }

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AndroidScope) return false
    if (unknownFields != other.unknownFields) return false
    return true
  }

  public override fun hashCode(): Int = unknownFields.hashCode()

  /**
   * Unknown-field contents are not printed, so two unequal instances print the same text.
   */
  public override fun toString(): String = "AndroidScope{}"

  public fun copy(unknownFields: ByteString = this.unknownFields): AndroidScope =
      AndroidScope(unknownFields)

  public class Builder : Message.Builder<AndroidScope, Builder>() {
    public override fun build(): AndroidScope = AndroidScope(
      buildUnknownFields()
    )
  }

  @Suppress("ACTUAL_WITHOUT_EXPECT")
  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AndroidScope> = object : ProtoAdapter<AndroidScope>(
      FieldEncoding.LENGTH_DELIMITED, 
      AndroidScope::class, 
      "type.googleapis.com/com.stripe.proto.model.observability.health.domains.bbpos.AndroidScope", 
      Syntax.PROTO_3, 
      null
    ) {
      public override fun encodedSize(`value`: AndroidScope): Int {
        // Size is just the retained unknown bytes, so an empty message encodes to zero bytes.
        var size = value.unknownFields.size
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: AndroidScope) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: AndroidScope) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun decode(reader: ProtoReader): AndroidScope {
        // Starts from an empty instance and replaces its unknown fields after the loop, since
        // every tag read is kept through readUnknownField.
        val value = AndroidScope()
        val token = reader.beginMessage()
        while (true) {
          // nextTag returns -1 once this message's bytes are used up, which ends the loop.
          when (val tag = reader.nextTag()) {
            -1 -> break
            else -> reader.readUnknownField(tag)
          }
        }
        return value.copy(
          unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
      }

      // Redaction removes all retained unknown bytes, leaving a message equal to AndroidScope().
      public override fun redact(`value`: AndroidScope): AndroidScope = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
